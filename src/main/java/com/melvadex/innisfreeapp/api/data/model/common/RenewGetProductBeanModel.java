/*
 * Wraps a single CommonProductModel that Gson reads from the JSON key "productBean"; the field
 * stays null if that key is absent.
 */
package com.melvadex.innisfreeapp.api.data.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewGetProductBeanModel {
    @SerializedName("productBean")
    @Expose
    private CommonProductModel productBean;

    public CommonProductModel getProductBean() {
        return productBean;
    }

    public void setProductBean(CommonProductModel productBean) {
        this.productBean = productBean;
    }

}
