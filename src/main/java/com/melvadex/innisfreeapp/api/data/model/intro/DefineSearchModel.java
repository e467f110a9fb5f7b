/*
 * Pairs a search text with a link from JSON. getLnk passes the stored link through
 * AppUtil.toAbsoluteUrl on each read, while setLnk stores its argument unchanged.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import app.util.AppUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefineSearchModel {

    @Expose
    @SerializedName("lnk")
    private String lnk;

    @Expose
    @SerializedName("search_text")
    private String searchText;

    public String getLnk() {
        return AppUtil.toAbsoluteUrl(lnk);
    }

    public String getSearchText() {
        return searchText;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
