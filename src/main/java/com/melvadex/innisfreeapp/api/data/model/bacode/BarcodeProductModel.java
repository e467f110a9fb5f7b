/*
 * Describes one product found by barcode, filled by Gson from JSON: category data, name, image,
 * option list, prices, and two links. Several field names differ from their JSON keys, and
 * @SerializedName keeps the mapping. Getters return the stored values as they are, except the
 * detail and review links, which go through AppUtil.toAbsoluteUrl on every read.
 */
package com.melvadex.innisfreeapp.api.data.model.bacode;

import app.util.AppUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BarcodeProductModel {

    @Expose
    @SerializedName("catcd2nd")
    private String categoryCode;

    @Expose
    @SerializedName("catNm")
    private String categoryName;

    @Expose
    @SerializedName("detailUrl")
    private String detailUrl;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("catCd3ndNm")
    private String lineCategoryName;

    /**
     * Starts as the empty string, so a response without the "name" key leaves "" here rather than
     * null.
     */
    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("option_list")
    private List<String> optionList;

    /**
     * This is a primitive, so a response without "prdSeq" leaves 0, which cannot be told apart
     * from a real 0.
     */
    @Expose
    @SerializedName("prdSeq")
    private int prdSeq;

    @Expose
    @SerializedName("reviewUrl")
    private String reviewUrl;

    /**
     * Both prices are kept as strings and default to "" like name. Nothing in this class parses
     * them into numbers.
     */
    @Expose
    @SerializedName("salPrc")
    private String salPrc = "";

    @Expose
    @SerializedName("stdPrc")
    private String stdPrc = "";

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns AppUtil.toAbsoluteUrl applied to the stored value on each call, not the field
     * itself. setDetailUrl stores its argument unchanged, so what goes in and what comes out can
     * differ.
     */
    public String getDetailUrl() {
        return AppUtil.toAbsoluteUrl(detailUrl);
    }

    public String getImage() {
        return image;
    }

    public String getLineCategoryName() {
        return lineCategoryName;
    }

    public String getName() {
        return name;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    public int getPrdSeq() {
        return prdSeq;
    }

    /**
     * Uses the same conversion as getDetailUrl, so the raw reviewUrl is only visible inside this
     * class.
     */
    public String getReviewUrl() {
        return AppUtil.toAbsoluteUrl(reviewUrl);
    }

    public String getSalPrc() {
        return salPrc;
    }

    public String getStdPrc() {
        return stdPrc;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLineCategoryName(String lineCategoryName) {
        this.lineCategoryName = lineCategoryName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }

    public void setPrdSeq(int prdSeq) {
        this.prdSeq = prdSeq;
    }

    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }

    public void setSalPrc(String salPrc) {
        this.salPrc = salPrc;
    }

    public void setStdPrc(String stdPrc) {
        this.stdPrc = stdPrc;
    }
}
