/*
 * One entry of the recently viewed list in RecentlyViewModel: a product image and a link, both
 * null until parsed or set. The link is returned exactly as stored, with no absolute-URL
 * conversion.
 */
package com.melvadex.innisfreeapp.api.data.model.recentlyview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentlyViewListModel
{
    @Expose
    @SerializedName("prdImg")

    private String prdImg;

    @Expose
    @SerializedName("lnk")
    private String lnk;

    public String getLnk() {
        return lnk;
    }

    public String getPrdImg() {
        return prdImg;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setPrdImg(String prdImg) {
        this.prdImg = prdImg;
    }
}
