/*
 * Holds one entry of a personalization pick list as Gson reads it from JSON. Each field is bound
 * to the key named in its @SerializedName, and @Expose keeps it when Gson is set to skip
 * unannotated fields. All values, including prices, rates and flags, are kept as text and returned
 * unchanged through plain getters and setters. Only getOptionList and the empty default of lnk
 * shape what callers get back.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.personalization;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecoPickListModel extends RenewProductModel {

    @SerializedName("catCd3ndNm")
    @Expose
    private String catCd3ndNm;
    @SerializedName("catNm")
    @Expose
    private String catNm;
    @SerializedName("catcd2nd")
    @Expose
    private String catcd2nd;
    /**
     * discountRate, salPrc and stdPrc are strings, so any arithmetic or comparison needs parsing
     * first. That parsing must also cope with null when the key is absent.
     */
    @SerializedName("discountRate")
    @Expose
    private String discountRate;
    @SerializedName("onlineOnlyFl")
    @Expose
    private String onlineOnlyFl;
    @SerializedName("prdImg")
    @Expose
    private String prdImg;
    @SerializedName("prdNm")
    @Expose
    private String prdNm;
    @SerializedName("prdSeq")
    @Expose
    private String prdSeq;
    @SerializedName("prdType")
    @Expose
    private String prdType;
    @SerializedName("salFl")
    @Expose
    private String salFl;
    @SerializedName("salPrc")
    @Expose
    private String salPrc;
    @SerializedName("sapPrdCd")
    @Expose
    private String sapPrdCd;
    @SerializedName("stdPrc")
    @Expose
    private String stdPrc;
    @SerializedName("timeSaleFl")
    @Expose
    private String timeSaleFl;
    /**
     * Starts as an empty string, so JSON without a "lnk" key leaves getLnk returning "" rather
     * than null; setLnk(null) still stores null.
     */
    @SerializedName("lnk")
    @Expose
    private String lnk = "";
    /**
     * Bound to the snake_case key option_list, unlike the camelCase keys of the other fields. It
     * stays null when the key is absent.
     */
    @SerializedName("option_list")
    @Expose
    private ArrayList<String> optionList;

    public String getCatCd3ndNm() {
        return catCd3ndNm;
    }

    public String getCatNm() {
        return catNm;
    }

    public String getCatcd2nd() {
        return catcd2nd;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getLnk() {
        return lnk;
    }

    public String getOnlineOnlyFl() {
        return onlineOnlyFl;
    }

    /**
     * Returns a new empty list when optionList is null or has no items, and the stored list itself
     * otherwise. Example: with no option_list in the JSON, each call builds a fresh empty list, so
     * items added to it are lost. With two options, the same list object comes back, and edits to
     * it change this model.
     */
    public ArrayList<String> getOptionList() {
        if (optionList == null || optionList.size() <= 0) {
            return new ArrayList<String>();
        }
        return optionList;
    }

    public String getPrdImg() {
        return prdImg;
    }

    public String getPrdNm() {
        return prdNm;
    }

    public String getPrdSeq() {
        return prdSeq;
    }

    public String getPrdType() {
        return prdType;
    }

    public String getSalFl() {
        return salFl;
    }

    public String getSalPrc() {
        return salPrc;
    }

    public String getSapPrdCd() {
        return sapPrdCd;
    }

    public String getStdPrc() {
        return stdPrc;
    }

    public String getTimeSaleFl() {
        return timeSaleFl;
    }

    /**
     * Setters store the value as given, with no null or format checks.
     */
    public void setCatCd3ndNm(String catCd3ndNm) {
        this.catCd3ndNm = catCd3ndNm;
    }

    public void setCatNm(String catNm) {
        this.catNm = catNm;
    }

    public void setCatcd2nd(String catcd2nd) {
        this.catcd2nd = catcd2nd;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setOnlineOnlyFl(String onlineOnlyFl) {
        this.onlineOnlyFl = onlineOnlyFl;
    }

    public void setOptionList(ArrayList<String> optionList) {
        this.optionList = optionList;
    }

    public void setPrdImg(String prdImg) {
        this.prdImg = prdImg;
    }

    public void setPrdNm(String prdNm) {
        this.prdNm = prdNm;
    }

    public void setPrdSeq(String prdSeq) {
        this.prdSeq = prdSeq;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }

    public void setSalFl(String salFl) {
        this.salFl = salFl;
    }

    public void setSalPrc(String salPrc) {
        this.salPrc = salPrc;
    }

    public void setSapPrdCd(String sapPrdCd) {
        this.sapPrdCd = sapPrdCd;
    }

    public void setStdPrc(String stdPrc) {
        this.stdPrc = stdPrc;
    }

    public void setTimeSaleFl(String timeSaleFl) {
        this.timeSaleFl = timeSaleFl;
    }
}
