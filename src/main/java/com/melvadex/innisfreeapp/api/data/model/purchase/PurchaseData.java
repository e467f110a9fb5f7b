/*
 * Purchase summary parsed from JSON: a currency, the product entries under "products", and totals
 * kept as strings rather than numbers. The fields have no defaults, so missing keys leave null.
 * The product list is read through getProducts.
 */
package com.melvadex.innisfreeapp.api.data.model.purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseData
{
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("products")
    private List<ProductInfo> productInfo;
    @Expose
    @SerializedName("totalPrice")
    private String totalPrice;
    @Expose
    @SerializedName("totalQuantity")
    private String totalQuantity;

    public List<ProductInfo> getProducts()
    {
        return productInfo;
    }

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public String getTotalQuantity()
    {
        return totalQuantity;
    }
}
