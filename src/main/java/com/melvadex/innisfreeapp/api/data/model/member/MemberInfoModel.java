/*
 * Holds the member record that Gson fills from the memberInfo object of a MemberModel response,
 * with each field bound to a JSON key by @SerializedName. Every field starts as an empty string.
 * Gson creates the object through its no-argument constructor, so a key missing from the JSON
 * leaves "" rather than null. Getters return the stored text, except the three consent flags,
 * which turn an empty or null value into "N". Only id and name can be changed after parsing.
 */
package com.melvadex.innisfreeapp.api.data.model.member;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberInfoModel
{
    @Expose
    @SerializedName("barcode")
    private String barcode = "";
    @Expose
    @SerializedName("tot_member")
    private String unitedMember = "";
    @Expose
    @SerializedName("lgkey")
    private String loginKey = "";
    @Expose
    @SerializedName("grade_cd")
    private String gradeCode = "";
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("marketing_chk")
    private String marketingCheck = "";
    @Expose
    @SerializedName("push_chk")
    private String pushCheck = "";
    @Expose
    @SerializedName("night_push_chk")
    private String night_push_chk  = "" ;
    @Expose
    @SerializedName("beauty_point")
    private String beautyPoint = "";
    @Expose
    @SerializedName("login_chk")
    private String loginCheck = "";
    @Expose
    @SerializedName("brthDate")
    private String brthDate = "";
    @Expose
    @SerializedName("grade")
    private String grade = "";
    @Expose
    @SerializedName("r_lgaeskey")
    private String loginAesKey = "";
    @Expose
    @SerializedName("id")
    private String id = "";
    @Expose
    @SerializedName("ucstmId")
    private String ucstmId = "";
    @Expose
    @SerializedName("sex")
    private String sex = "";
    @Expose
    @SerializedName("empYn")
    private String empYn = "";
    @SerializedName("shaUCstmId")
    private String shaUCstmId = "";
    @Expose
    @SerializedName("beauty_member")
    private String beautyMember = "";
    @Expose
    @SerializedName("snsType")
    private String snsType = "";
    @Expose
    @SerializedName("coupon_cnt")
    private String couponCount = "";
    @Expose
    @SerializedName("cust_nm")
    private String cust_nm = "";

    public String getBarcode() {
        return barcode;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public String getCust_nm() {
        return cust_nm;
    }

    public String getBeautyMember() {
        return beautyMember;
    }

    public String getBeautyPoint() {
        return beautyPoint;
    }

    public String getBrthDate() {
        return brthDate;
    }

    public String getEmpYn() {
        return empYn;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getId() {
        return id;
    }

    public String getLoginCheck() {
        return loginCheck;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getMarketingCheck() {

        // TextUtils.isEmpty is true for both null and "", so a response without marketing_chk
        // reads as "N", while "Y" passes through unchanged; any other non-empty text is returned
        // as is.
        if( TextUtils.isEmpty(marketingCheck) ) {
            return "N";
        }

        return marketingCheck;
    }

    public String getName() {
        return name;
    }

    public String getNight_push_chk() {

        // Same fallback as the marketing flag: null or "" becomes "N".
        if( TextUtils.isEmpty(night_push_chk) ) {
            return "N";
        }

        return night_push_chk;
    }

    public String getPushCheck() {

        // Same fallback again, so callers of the three consent getters never see null or an empty
        // string.
        if( TextUtils.isEmpty(pushCheck) ) {
            return "N";
        }

        return pushCheck;
    }

    public String getSex() {
        return sex;
    }

    public String getShaUCstmId() {
        return shaUCstmId;
    }

    public String getSnsType() {
        return snsType;
    }

    public String getUcstmId() {
        return ucstmId;
    }

    public String getUnitedMember() {
        return unitedMember;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginAesKey() {
        return loginAesKey;
    }
}
