/*
 * Maps a cart response carrying only the common header and cartTotal; Gson fills each field by its
 * serialized name, and any key missing from the JSON leaves that field null.
 */
package com.melvadex.innisfreeapp.api.data.model.cart;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartCountModel {

    @SerializedName("header")
    @Expose
    private HeaderModel header;

    @SerializedName("cartTotal")
    @Expose
    private String cartTotal;

    public String getCartTotal() {
        return cartTotal;
    }

    public HeaderModel getHeader() {
        return header;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }
}
