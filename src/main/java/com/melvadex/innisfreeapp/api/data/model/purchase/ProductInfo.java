package com.melvadex.innisfreeapp.api.data.model.purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of a purchase sent by the page. Price and quantity arrive as strings; each field is
 * null when its key is absent.
 */
public class ProductInfo
{
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("quantity")
    private String quantity;

    public String getName()
    {
        return name;
    }

    public String getPrice()
    {
        return price;
    }

    public String getQuantity()
    {
        return quantity;
    }
}
