/*
 * Holds the body Gson reads from a cart response: the common header plus cartCnt, cartTotal and
 * prdCartCnt, each kept as the raw JSON string with no parsing or checks.
 */
package com.melvadex.innisfreeapp.api.data.model.cart;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartAddModel {

    @SerializedName("header")
    @Expose
    private HeaderModel header;

    /**
     * Counts and totals stay as String, so callers must parse them and handle null when a key is
     * absent from the JSON.
     */
    @SerializedName("cartCnt")
    @Expose
    private String cartCnt;

    @SerializedName("cartTotal")
    @Expose
    private String cartTotal;

    @SerializedName("prdCartCnt")
    @Expose
    private String prdCartCnt;



    public String getCartCnt() {
        return cartCnt;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public HeaderModel getHeader() {
        return header;
    }

    public String getPrdCartCnt() {
        return prdCartCnt;
    }

    public void setCartCnt(String cartCnt) {
        this.cartCnt = cartCnt;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

    public void setPrdCartCnt(String prdCartCnt) {
        this.prdCartCnt = prdCartCnt;
    }
}
