/*
 * Represents one cart entry, with image, message, name and link strings added to
 * RenewProductModel. Gson fills them from their JSON keys, and a missing key leaves its field
 * null.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.cart;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartListModel extends RenewProductModel {

    /**
     * Unlike BestSellerListModel, this class declares no prdSeq field and no toString override, so
     * printing an instance falls back to whatever the superclass provides.
     */
    @Expose
    @SerializedName("prdImg")
    private String prdImg;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("prdNm")
    private String prdNm;

    @Expose
    @SerializedName("lnk")
    private String lnk;

    /**
     * Each getter returns the raw string exactly as parsed. It returns null when the key was
     * missing, so callers must check for null before using the value.
     */
    public String getLnk() {
        return lnk;
    }

    public String getMessage() {
        return message;
    }

    public String getPrdImg() {
        return prdImg;
    }

    public String getPrdNm() {
        return prdNm;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrdImg(String prdImg) {
        this.prdImg = prdImg;
    }

    public void setPrdNm(String prdNm) {
        this.prdNm = prdNm;
    }
}
