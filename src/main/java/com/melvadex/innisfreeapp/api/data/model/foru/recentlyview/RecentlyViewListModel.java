/*
 * Carries one recently viewed entry read from JSON by Gson, adding the prdImg, prdNm and lnk keys
 * to what RenewProductModel holds. The getters and setters only read and write those three
 * strings.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.recentlyview;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentlyViewListModel extends RenewProductModel {

    @SerializedName("prdImg")
    @Expose
    private String prdImg;
    @SerializedName("prdNm")
    @Expose
    private String prdNm;
    /**
     * No default value here, so getLnk returns null when the JSON lacks "lnk", unlike
     * RecoPickListModel.
     */
    @SerializedName("lnk")
    @Expose
    private String lnk;

    public String getLnk() {
        return lnk;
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

    public void setPrdImg(String prdImg) {
        this.prdImg = prdImg;
    }

    public void setPrdNm(String prdNm) {
        this.prdNm = prdNm;
    }
}
