/*
 * Reads an order response whose orderBean key Gson maps into a single CommonProductModel, left
 * null when the key is absent.
 */
package com.melvadex.innisfreeapp.api.data.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonOrderResponseModel {

    @SerializedName("orderBean")
    @Expose
    CommonProductModel orderBean;

    public CommonProductModel getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(CommonProductModel orderBean) {
        this.orderBean = orderBean;
    }

}
