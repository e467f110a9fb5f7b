/*
 * Response of requestCheckRecently, pairing the common header with the list of recently viewed
 * entries. The list is null when its key is absent. The getter hands out the stored list itself,
 * so a caller that edits it changes this model.
 */
package com.melvadex.innisfreeapp.api.data.model.recentlyview;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecentlyViewModel
{
    @Expose
    @SerializedName("recentlyViewList")
    private ArrayList<RecentlyViewListModel> recentlyViewList;


    @Expose
    @SerializedName("header")
    private HeaderModel header;

    public HeaderModel getHeader() {
        return header;
    }

    public ArrayList<RecentlyViewListModel> getRecentlyViewList() {

        return recentlyViewList;

    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

    public void setRecentlyViewList(ArrayList<RecentlyViewListModel> recentlyViewList) {
        this.recentlyViewList = recentlyViewList;
    }
}
