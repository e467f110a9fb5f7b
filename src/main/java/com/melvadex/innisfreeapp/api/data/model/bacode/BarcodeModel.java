/*
 * Holds one barcode lookup response as Gson maps it from JSON: a header, the matched product as a
 * BarcodeProductModel, and a list of hashtag strings. Callers read each part through its getter,
 * and the class does no conversion of its own.
 */
package com.melvadex.innisfreeapp.api.data.model.bacode;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BarcodeModel {

    @Expose
    @SerializedName("hashTagList")
    private List<String> hashTaqList;

    @Expose
    @SerializedName("header")
    private HeaderModel header;

    @Expose
    @SerializedName("prdInfo")
    private BarcodeProductModel prdInfo;

    public List<String> getHashTaqList() {
        return hashTaqList;
    }

    public HeaderModel getHeader() {
        return header;
    }

    public BarcodeProductModel getPrdInfo() {
        return prdInfo;
    }

    public void setHashTaqList(List<String> hashTaqList) {
        this.hashTaqList = hashTaqList;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

    public void setPrdInfo(BarcodeProductModel prdInfo) {
        this.prdInfo = prdInfo;
    }
}
