/*
 * Holds one product inside a RecmListModel productList, bound field by field to JSON keys through
 * Gson's @SerializedName and @Expose. It shares most keys with RecoPickListModel but has no
 * category fields or option_list, and adds message and recmRate. Every value is a String passed
 * through unchanged by its getter and setter. A field stays null when its key is missing, since
 * none has a default.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.recm;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecmProductListModel extends RenewProductModel {

    /**
     * discountRate, recmRate, salPrc and stdPrc hold numbers as text. Parse them before any
     * arithmetic, and expect null when a key is absent.
     */
    @SerializedName("discountRate")
    @Expose
    private String discountRate;
    /**
     * lnk has no empty default here, unlike RecoPickListModel, so callers must handle null.
     */
    @SerializedName("lnk")
    @Expose
    private String lnk;
    @SerializedName("message")
    @Expose
    private String message;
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
    @SerializedName("recmRate")
    @Expose
    private String recmRate;
    /**
     * salFl, onlineOnlyFl and timeSaleFl are kept as raw strings. Nothing here limits them to set
     * values, so any check must compare against whatever the JSON sends.
     */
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

    public String getDiscountRate() {
        return discountRate;
    }

    public String getLnk() {
        return lnk;
    }

    public String getMessage() {
        return message;
    }

    public String getOnlineOnlyFl() {
        return onlineOnlyFl;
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

    public String getRecmRate() {
        return recmRate;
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
     * Setters assign without validation; passing null clears a field.
     */
    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnlineOnlyFl(String onlineOnlyFl) {
        this.onlineOnlyFl = onlineOnlyFl;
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

    public void setRecmRate(String recmRate) {
        this.recmRate = recmRate;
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
