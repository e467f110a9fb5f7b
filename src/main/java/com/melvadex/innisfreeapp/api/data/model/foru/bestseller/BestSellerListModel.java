/*
 * Represents one best-seller entry. It adds sequence, image, message, name and link strings on top
 * of what RenewProductModel carries. Gson fills each field from the JSON key named in its
 * SerializedName, and any key that is missing leaves its field null.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.bestseller;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BestSellerListModel extends RenewProductModel {

    /**
     * Kept as a String, so the value is passed on exactly as received, with no numeric parsing in
     * this class.
     */
    @Expose
    @SerializedName("prdSeq")
    private String prdSeq;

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

    public String getPrdSeq() {
        return prdSeq;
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

    public void setPrdSeq(String prdSeq) {
        this.prdSeq = prdSeq;
    }

    /**
     * Prints only the five fields declared in this class; inherited state is left out because
     * super.toString() is never called. A null field still appears in quotes, for example
     * prdSeq='null', because string concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "BestSellerListModel{" +
                "prdSeq='" + prdSeq + '\'' +
                ", prdImg='" + prdImg + '\'' +
                ", message='" + message + '\'' +
                ", prdNm='" + prdNm + '\'' +
                ", lnk='" + lnk + '\'' +
                '}';
    }
}
