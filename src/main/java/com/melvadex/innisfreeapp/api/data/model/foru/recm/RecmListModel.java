/*
 * Groups products under one category: Gson fills categoryName and a list of RecmProductListModel
 * entries from the categoryName and productList keys.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.recm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecmListModel {

    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("productList")
    @Expose
    private ArrayList<RecmProductListModel> productList;

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list, or null when productList was absent; there is no empty-list
     * fallback as in RecoPickListModel.getOptionList.
     */
    public ArrayList<RecmProductListModel> getProductList() {
        return productList;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setProductList(ArrayList<RecmProductListModel> productList) {
        this.productList = productList;
    }

}
