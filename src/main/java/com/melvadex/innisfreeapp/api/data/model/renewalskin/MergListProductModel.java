/*
 * Gson model for one product entry inside a skin measurement result, adding category names, option
 * data, prices and codes to RenewProductModel. Values arrive through deserialization or the
 * setters and are stored as given. Only the link and image getters change a value on read: they
 * pass the stored path through AppUtil.toAbsoluteUrl, so a setter followed by its getter may
 * return a different string. Every field carries both @SerializedName and @Expose, so Gson maps it
 * whether or not it was built to require @Expose.
 */
package com.melvadex.innisfreeapp.api.data.model.renewalskin;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import app.util.AppUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MergListProductModel extends RenewProductModel {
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
     * The field name differs from its JSON key "lnk"; the annotation decides the mapping, so
     * renaming the field leaves parsing unchanged.
     */
    @SerializedName("lnk")
    @Expose
    private String lank;
    /**
     * The getter hands back this same list object, so callers that modify it change the model; it
     * stays null when the response has no option_list.
     */
    @SerializedName("option_list")
    @Expose
    private ArrayList<String> optionList;
    @SerializedName("optionNm")
    @Expose
    private String optionNm;
    @SerializedName("pore")
    @Expose
    private String pore;
    @SerializedName("prdImg")
    @Expose
    private String prdImg;
    @SerializedName("prdNm")
    @Expose
    private String prdNm;
    @SerializedName("prdSeq")
    @Expose
    private String prdSeq;
    /**
     * Prices are kept as the strings the response sent; nothing here parses or formats them.
     */
    @SerializedName("salPrc")
    @Expose
    private String salPrc;
    @SerializedName("sapPrdCd")
    @Expose
    private String sapPrdCd;
    /**
     * Mapped from the capitalised key "Seq"; Gson matches keys case-sensitively, so a lowercase
     * "seq" would not fill it.
     */
    @SerializedName("Seq")
    @Expose
    private String seq;
    @SerializedName("stdPrc")
    @Expose
    private String stdPrc;

    public String getCatCd3ndNm() {
        return this.catCd3ndNm;
    }

    public String getCatNm() {
        return this.catNm;
    }

    public String getCatcd2nd() {
        return this.catcd2nd;
    }

    public String getLank() {
        return AppUtil.toAbsoluteUrl(this.lank);
    }

    public ArrayList<String> getOptionList() {
        return this.optionList;
    }

    public String getOptionNm() {
        return this.optionNm;
    }

    public String getPore() {
        return this.pore;
    }

    public String getPrdImg() {
        return AppUtil.toAbsoluteUrl(this.prdImg);
    }

    public String getPrdNm() {
        return this.prdNm;
    }

    public String getPrdSeq() {
        return this.prdSeq;
    }

    public String getSalPrc() {
        return this.salPrc;
    }

    public String getSapPrdCd() {
        return this.sapPrdCd;
    }

    public String getSeq() {
        return this.seq;
    }

    public String getStdPrc() {
        return this.stdPrc;
    }

    public void setCatCd3ndNm(String str) {
        this.catCd3ndNm = str;
    }

    public void setCatNm(String str) {
        this.catNm = str;
    }

    public void setCatcd2nd(String str) {
        this.catcd2nd = str;
    }

    public void setLank(String str) {
        this.lank = str;
    }

    public void setOptionList(ArrayList<String> arrayList) {
        this.optionList = arrayList;
    }

    public void setOptionNm(String str) {
        this.optionNm = str;
    }

    public void setPore(String str) {
        this.pore = str;
    }

    public void setPrdImg(String str) {
        this.prdImg = str;
    }

    public void setPrdNm(String str) {
        this.prdNm = str;
    }

    public void setPrdSeq(String str) {
        this.prdSeq = str;
    }

    public void setSalPrc(String str) {
        this.salPrc = str;
    }

    public void setSapPrdCd(String str) {
        this.sapPrdCd = str;
    }

    public void setSeq(String str) {
        this.seq = str;
    }

    public void setStdPrc(String str) {
        this.stdPrc = str;
    }
}
