package com.melvadex.innisfreeapp.api.data.model.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GnbTopBannerModel {


    @SerializedName("bnr_nm")
    @Expose
    private String bnrNm;
    @SerializedName("loc_cd")
    @Expose
    private String locCd;
    @SerializedName("bnt_tmpl")
    @Expose
    private String bntTmpl;
    /**
     * Dates and times are kept as the raw strings from the server. Nothing in this class parses or
     * checks them, so callers must handle null, blank or unexpected formats and cannot assume the
     * end comes after the start.
     */
    @SerializedName("st_date")
    @Expose
    private String stDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("st_time")
    @Expose
    private String stTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * The colour value is stored as sent and not validated here, so a malformed value only fails
     * where it is parsed for display.
     */
    @SerializedName("close_btn_clr")
    @Expose
    private String closeBtnClr;
    /**
     * This is the only non-String field. A missing key or JSON null leaves it at 0, so 0 cannot be
     * told apart from an absent value. A quoted number such as "3" is read as 3, but non-numeric
     * text or a value beyond int range makes Gson fail the whole parse.
     */
    @SerializedName("main_dp_seq")
    @Expose
    private int mainDpSeq;
    @SerializedName("img_path")
    @Expose
    private String imgPath;
    /**
     * Flags such as fl_show and the *_lb_fl_use fields are strings, not booleans, so callers
     * compare the text. A null flag means the key was absent.
     */
    @SerializedName("fl_show")
    @Expose
    private String flShow;
    /**
     * The pc_, mo_ and app_ groups each carry the same six keys. A key change in one group usually
     * needs the same change in the other two, or that variant silently reads null.
     */
    @SerializedName("pc_lb_fl_use")
    @Expose
    private String pcLbFlUse;
    @SerializedName("pc_lb_tit_color")
    @Expose
    private String pcLbTitColor;
    @SerializedName("pc_lb_bg_color")
    @Expose
    private String pcLbBgColor;
    @SerializedName("pc_lb_link_typ")
    @Expose
    private String pcLbLinkTyp;
    @SerializedName("pc_lb_link")
    @Expose
    private String pcLbLink;
    @SerializedName("pc_lb_title")
    @Expose
    private String pcLbTitle;
    @SerializedName("mo_lb_fl_use")
    @Expose
    private String moLbFlUse;
    @SerializedName("mo_lb_tit_color")
    @Expose
    private String moLbTitColor;
    @SerializedName("mo_lb_bg_color")
    @Expose
    private String moLbBgColor;
    @SerializedName("mo_lb_link_typ")
    @Expose
    private String moLbLinkTyp;
    @SerializedName("mo_lb_link")
    @Expose
    private String moLbLink;
    @SerializedName("mo_lb_title")
    @Expose
    private String moLbTitle;
    @SerializedName("app_lb_fl_use")
    @Expose
    private String appLbFlUse;
    @SerializedName("app_lb_tit_color")
    @Expose
    private String appLbTitColor;
    @SerializedName("app_lb_bg_color")
    @Expose
    private String appLbBgColor;
    @SerializedName("app_lb_link_typ")
    @Expose
    private String appLbLinkTyp;
    @SerializedName("app_lb_link")
    @Expose
    private String appLbLink;
    @SerializedName("app_lb_title")
    @Expose
    private String appLbTitle;

    /**
     *
     * @return
     * The bnrNm
     */
    public String getBnrNm() {
        return bnrNm;
    }

    /**
     *
     * @param bnrNm
     * The bnr_nm
     */
    public void setBnrNm(String bnrNm) {
        this.bnrNm = bnrNm;
    }

    /**
     *
     * @return
     * The locCd
     */
    public String getLocCd() {
        return locCd;
    }

    /**
     *
     * @param locCd
     * The loc_cd
     */
    public void setLocCd(String locCd) {
        this.locCd = locCd;
    }

    /**
     *
     * @return
     * The bntTmpl
     */
    public String getBntTmpl() {
        return bntTmpl;
    }

    /**
     *
     * @param bntTmpl
     * The bnt_tmpl
     */
    public void setBntTmpl(String bntTmpl) {
        this.bntTmpl = bntTmpl;
    }

    /**
     *
     * @return
     * The stDate
     */
    public String getStDate() {
        return stDate;
    }

    /**
     *
     * @param stDate
     * The st_date
     */
    public void setStDate(String stDate) {
        this.stDate = stDate;
    }

    /**
     *
     * @return
     * The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     *
     * @param endDate
     * The end_date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     *
     * @return
     * The stTime
     */
    public String getStTime() {
        return stTime;
    }

    /**
     *
     * @param stTime
     * The st_time
     */
    public void setStTime(String stTime) {
        this.stTime = stTime;
    }

    /**
     *
     * @return
     * The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     *
     * @param endTime
     * The end_time
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     *
     * @return
     * The closeBtnClr
     */
    public String getCloseBtnClr() {
        return closeBtnClr;
    }

    /**
     *
     * @param closeBtnClr
     * The close_btn_clr
     */
    public void setCloseBtnClr(String closeBtnClr) {
        this.closeBtnClr = closeBtnClr;
    }

    /**
     *
     * @return
     * The mainDpSeq
     */
    public int getMainDpSeq() {
        return mainDpSeq;
    }

    /**
     *
     * @param mainDpSeq
     * The main_dp_seq
     */
    public void setMainDpSeq(int mainDpSeq) {
        this.mainDpSeq = mainDpSeq;
    }

    /**
     *
     * @return
     * The imgPath
     */
    public String getImgPath() {
        return imgPath;
    }

    /**
     *
     * @param imgPath
     * The img_path
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     *
     * @return
     * The flShow
     */
    public String getFlShow() {
        return flShow;
    }

    /**
     *
     * @param flShow
     * The fl_show
     */
    public void setFlShow(String flShow) {
        this.flShow = flShow;
    }

    /**
     *
     * @return
     * The pcLbFlUse
     */
    public String getPcLbFlUse() {
        return pcLbFlUse;
    }

    /**
     *
     * @param pcLbFlUse
     * The pc_lb_fl_use
     */
    public void setPcLbFlUse(String pcLbFlUse) {
        this.pcLbFlUse = pcLbFlUse;
    }

    /**
     *
     * @return
     * The pcLbTitColor
     */
    public String getPcLbTitColor() {
        return pcLbTitColor;
    }

    /**
     *
     * @param pcLbTitColor
     * The pc_lb_tit_color
     */
    public void setPcLbTitColor(String pcLbTitColor) {
        this.pcLbTitColor = pcLbTitColor;
    }

    /**
     *
     * @return
     * The pcLbBgColor
     */
    public String getPcLbBgColor() {
        return pcLbBgColor;
    }

    /**
     *
     * @param pcLbBgColor
     * The pc_lb_bg_color
     */
    public void setPcLbBgColor(String pcLbBgColor) {
        this.pcLbBgColor = pcLbBgColor;
    }

    /**
     *
     * @return
     * The pcLbLinkTyp
     */
    public String getPcLbLinkTyp() {
        return pcLbLinkTyp;
    }

    /**
     *
     * @param pcLbLinkTyp
     * The pc_lb_link_typ
     */
    public void setPcLbLinkTyp(String pcLbLinkTyp) {
        this.pcLbLinkTyp = pcLbLinkTyp;
    }

    /**
     *
     * @return
     * The pcLbLink
     */
    public String getPcLbLink() {
        return pcLbLink;
    }

    /**
     *
     * @param pcLbLink
     * The pc_lb_link
     */
    public void setPcLbLink(String pcLbLink) {
        this.pcLbLink = pcLbLink;
    }

    /**
     *
     * @return
     * The pcLbTitle
     */
    public String getPcLbTitle() {
        return pcLbTitle;
    }

    /**
     *
     * @param pcLbTitle
     * The pc_lb_title
     */
    public void setPcLbTitle(String pcLbTitle) {
        this.pcLbTitle = pcLbTitle;
    }

    /**
     *
     * @return
     * The moLbFlUse
     */
    public String getMoLbFlUse() {
        return moLbFlUse;
    }

    /**
     *
     * @param moLbFlUse
     * The mo_lb_fl_use
     */
    public void setMoLbFlUse(String moLbFlUse) {
        this.moLbFlUse = moLbFlUse;
    }

    /**
     *
     * @return
     * The moLbTitColor
     */
    public String getMoLbTitColor() {
        return moLbTitColor;
    }

    /**
     *
     * @param moLbTitColor
     * The mo_lb_tit_color
     */
    public void setMoLbTitColor(String moLbTitColor) {
        this.moLbTitColor = moLbTitColor;
    }

    /**
     *
     * @return
     * The moLbBgColor
     */
    public String getMoLbBgColor() {
        return moLbBgColor;
    }

    /**
     *
     * @param moLbBgColor
     * The mo_lb_bg_color
     */
    public void setMoLbBgColor(String moLbBgColor) {
        this.moLbBgColor = moLbBgColor;
    }

    /**
     *
     * @return
     * The moLbLinkTyp
     */
    public String getMoLbLinkTyp() {
        return moLbLinkTyp;
    }

    /**
     *
     * @param moLbLinkTyp
     * The mo_lb_link_typ
     */
    public void setMoLbLinkTyp(String moLbLinkTyp) {
        this.moLbLinkTyp = moLbLinkTyp;
    }

    /**
     *
     * @return
     * The moLbLink
     */
    public String getMoLbLink() {
        return moLbLink;
    }

    /**
     *
     * @param moLbLink
     * The mo_lb_link
     */
    public void setMoLbLink(String moLbLink) {
        this.moLbLink = moLbLink;
    }

    /**
     *
     * @return
     * The moLbTitle
     */
    public String getMoLbTitle() {
        return moLbTitle;
    }

    /**
     *
     * @param moLbTitle
     * The mo_lb_title
     */
    public void setMoLbTitle(String moLbTitle) {
        this.moLbTitle = moLbTitle;
    }

    /**
     *
     * @return
     * The appLbFlUse
     */
    public String getAppLbFlUse() {
        return appLbFlUse;
    }

    /**
     *
     * @param appLbFlUse
     * The app_lb_fl_use
     */
    public void setAppLbFlUse(String appLbFlUse) {
        this.appLbFlUse = appLbFlUse;
    }

    /**
     *
     * @return
     * The appLbTitColor
     */
    public String getAppLbTitColor() {
        return appLbTitColor;
    }

    /**
     *
     * @param appLbTitColor
     * The app_lb_tit_color
     */
    public void setAppLbTitColor(String appLbTitColor) {
        this.appLbTitColor = appLbTitColor;
    }

    /**
     *
     * @return
     * The appLbBgColor
     */
    public String getAppLbBgColor() {
        return appLbBgColor;
    }

    /**
     *
     * @param appLbBgColor
     * The app_lb_bg_color
     */
    public void setAppLbBgColor(String appLbBgColor) {
        this.appLbBgColor = appLbBgColor;
    }

    /**
     *
     * @return
     * The appLbLinkTyp
     */
    public String getAppLbLinkTyp() {
        return appLbLinkTyp;
    }

    /**
     *
     * @param appLbLinkTyp
     * The app_lb_link_typ
     */
    public void setAppLbLinkTyp(String appLbLinkTyp) {
        this.appLbLinkTyp = appLbLinkTyp;
    }

    /**
     *
     * @return
     * The appLbLink
     */
    public String getAppLbLink() {
        return appLbLink;
    }

    /**
     *
     * @param appLbLink
     * The app_lb_link
     */
    public void setAppLbLink(String appLbLink) {
        this.appLbLink = appLbLink;
    }

    /**
     *
     * @return
     * The appLbTitle
     */
    public String getAppLbTitle() {
        return appLbTitle;
    }

    /**
     *
     * @param appLbTitle
     * The app_lb_title
     */
    public void setAppLbTitle(String appLbTitle) {
        this.appLbTitle = appLbTitle;
    }

}
