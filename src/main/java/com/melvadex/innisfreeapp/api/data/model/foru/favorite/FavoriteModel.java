/*
 * Represents one favorite entry, with sequence, image, name and link strings added to
 * RenewProductModel. Gson fills them from their JSON keys, and a missing key leaves its field
 * null.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.favorite;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteModel extends RenewProductModel {

    /**
     * Unlike the best-seller and cart entries, this class declares no message field, so only these
     * four keys are read into fields declared here.
     */
    @Expose
    @SerializedName("prdSeq")
    private String prdSeq;

    @Expose
    @SerializedName("prdImg")
    private String prdImg;

    @Expose
    @SerializedName("prdNm")
    private String prdNm;

    @Expose
    @SerializedName("lnk")
    private String lnk;

    /**
     * Each getter returns the stored string unchanged. It returns null when the JSON had no such
     * key or set it to null.
     */
    public String getLnk() {
        return lnk;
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

    public void setPrdImg(String prdImg) {
        this.prdImg = prdImg;
    }

    public void setPrdNm(String prdNm) {
        this.prdNm = prdNm;
    }

    public void setPrdSeq(String prdSeq) {
        this.prdSeq = prdSeq;
    }
}
