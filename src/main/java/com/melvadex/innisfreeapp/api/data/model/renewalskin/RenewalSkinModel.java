/*
 * Top-level Gson model for a skin measurement response: a common header plus a mergelist of
 * MergeListModel records, each holding its own product list. Only the header has a setter;
 * mergelist is filled solely by deserialization.
 */
package com.melvadex.innisfreeapp.api.data.model.renewalskin;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RenewalSkinModel {
    @SerializedName("header")
    @Expose
    private HeaderModel header;
    @SerializedName("mergelist")
    @Expose
    private ArrayList<MergeListModel> mergelist;

    public HeaderModel getHeader() {
        return this.header;
    }

    public ArrayList<MergeListModel> getMergelist() {
        return this.mergelist;
    }

    public void setHeader(HeaderModel headerModel) {
        this.header = headerModel;
    }
}
