/*
 * Gson model for a review message: a message text, a product image path and a link, each filled
 * from the JSON key named in its annotation. The getters return the stored strings unchanged.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.reviewmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewMassageModel {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("prdImg")
    @Expose
    private String prdImg;
    @SerializedName("lnk")
    @Expose
    private String lnk;

    public String getLnk() {
        return this.lnk;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPrdImg() {
        return this.prdImg;
    }

    public void setLnk(String str) {
        this.lnk = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setPrdImg(String str) {
        this.prdImg = str;
    }
}
