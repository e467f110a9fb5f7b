/*
 * Maps one menu entry from JSON with snake_case keys onto camelCase fields. The entry holds
 * display order and sequence, menu code and name, image data, several link variants with their
 * type codes, start and end dates and times, and id and date strings. Every server value is kept
 * as received, and no getter transforms it. One field outside the JSON mapping, viewPagerNumber,
 * stores a slot number that callers assign.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GnbMenuListModel {

    /**
     * Start and end are split into separate date and time strings (st_date with st_time, end_date
     * with end_time). Joining, parsing or comparing them is left to callers.
     */
    @Expose
    @SerializedName("end_date")
    private String endDate;

    /**
     * One image has several link fields (img_link, img_mo_link, img_app_link) next to the link
     * type codes. None of them goes through AppUtil.toAbsoluteUrl as the links in the other models
     * do, so each value comes back exactly as sent.
     */
    @Expose
    @SerializedName("img_app_link")
    private String imgAppLink;

    @Expose
    @SerializedName("img_fluse")
    private String imgFluse;

    @Expose
    @SerializedName("img_link_typ")
    private String imgLinkType;

    @Expose
    @SerializedName("img_path")
    private String imgPath;

    /**
     * Both sequence fields are primitives, so an entry missing either key reads as 0, which cannot
     * be told apart from a real 0.
     */
    @Expose
    @SerializedName("menu_disp_seq")
    private int menuDispSeq;

    @Expose
    @SerializedName("menu_seq")
    private int menuSeq;

    /**
     * The reg_ and upd_ date and id fields are held as raw strings, and no logic in this class
     * reads them.
     */
    @Expose
    @SerializedName("reg_date")
    private String regDate;

    @Expose
    @SerializedName("st_date")
    private String stDate;

    @Expose
    @SerializedName("upd_date")
    private String updDate;

    /**
     * Flag-like values such as app_chk_yn, use_yn, fl_show_yn and mobile_chk remain plain strings.
     * No getter turns them into booleans, so a caller has to compare the text itself.
     */
    @Expose
    @SerializedName("app_chk_yn")
    private String appChkYn;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("img_desc")
    private String imgDesc;

    @Expose
    @SerializedName("img_link")
    private String imgLink;

    @Expose
    @SerializedName("img_mo_link")
    private String imgMoLink;

    @Expose
    @SerializedName("menu_cd")
    private String menuCd;

    @Expose
    @SerializedName("mobile_chk")
    private String mobileChk;

    @Expose
    @SerializedName("reg_id")
    private String regId;

    @Expose
    @SerializedName("st_time")
    private String stTime;

    @Expose
    @SerializedName("upd_id")
    private String updId;

    @Expose
    @SerializedName("use_yn")
    private String useYn;

    @Expose
    @SerializedName("fl_show_yn")
    private String flShowYn;

    @Expose
    @SerializedName("img_nm")
    private String imgNm;

    @Expose
    @SerializedName("menu_nm")
    private String menuNm;

    /**
     * The link type codes are also kept as strings, unlike CategoryModel.getType, which parses its
     * code into an int.
     */
    @Expose
    @SerializedName("app_link_typ")
    private String appLinkType;

    /**
     * This field has no annotations, so a Gson instance that maps only exposed fields never fills
     * it. It keeps -1 until setViewPagerNumber is called.
     */
    private int viewPagerNumber = -1;

    public String getAppChkYn() {
        return appChkYn;
    }

    public String getAppLinkType() {
        return appLinkType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFlShowYn() {
        return flShowYn;
    }

    public String getImgAppLink() {
        return imgAppLink;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public String getImgFluse() {
        return imgFluse;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getImgLinkType() {
        return imgLinkType;
    }

    public String getImgMoLink() {
        return imgMoLink;
    }

    public String getImgNm() {
        return imgNm;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMenuCd() {
        return menuCd;
    }

    public int getMenuDispSeq() {
        return menuDispSeq;
    }

    public String getMenuNm() {
        return menuNm;
    }

    public int getMenuSeq() {
        return menuSeq;
    }

    public String getMobileChk() {
        return mobileChk;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getRegId() {
        return regId;
    }

    public String getStDate() {
        return stDate;
    }

    public String getStTime() {
        return stTime;
    }

    public String getUpdDate() {
        return updDate;
    }

    public String getUpdId() {
        return updId;
    }

    public String getUseYn() {
        return useYn;
    }

    /**
     * Returns -1 until setViewPagerNumber has stored a value, so a negative result shows that no
     * slot was set.
     */
    public int getViewPagerNumber() {
        return viewPagerNumber;
    }

    public void setAppChkYn(String appChkYn) {
        this.appChkYn = appChkYn;
    }

    public void setAppLinkType(String appLinkType) {
        this.appLinkType = appLinkType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlShowYn(String flShowYn) {
        this.flShowYn = flShowYn;
    }

    public void setImgAppLink(String imgAppLink) {
        this.imgAppLink = imgAppLink;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public void setImgFluse(String imgFluse) {
        this.imgFluse = imgFluse;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public void setImgLinkType(String imgLinkType) {
        this.imgLinkType = imgLinkType;
    }

    public void setImgMoLink(String imgMoLink) {
        this.imgMoLink = imgMoLink;
    }

    public void setImgNm(String imgNm) {
        this.imgNm = imgNm;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMenuCd(String menuCd) {
        this.menuCd = menuCd;
    }

    public void setMenuDispSeq(int menuDispSeq) {
        this.menuDispSeq = menuDispSeq;
    }

    public void setMenuNm(String menuNm) {
        this.menuNm = menuNm;
    }

    public void setMenuSeq(int menuSeq) {
        this.menuSeq = menuSeq;
    }

    public void setMobileChk(String mobileChk) {
        this.mobileChk = mobileChk;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setStDate(String stDate) {
        this.stDate = stDate;
    }

    public void setStTime(String stTime) {
        this.stTime = stTime;
    }

    public void setUpdDate(String updDate) {
        this.updDate = updDate;
    }

    public void setUpdId(String updId) {
        this.updId = updId;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    /**
     * Accepts any int, including negative values. No range check against a pager size happens
     * here.
     */
    public void setViewPagerNumber(int viewPagerNumber) {
        this.viewPagerNumber = viewPagerNumber;
    }
}
