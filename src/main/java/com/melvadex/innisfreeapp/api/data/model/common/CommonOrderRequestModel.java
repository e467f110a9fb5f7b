/*
 * Wraps a product list for an order request; the list starts empty, and the setter replaces it
 * outright.
 */
package com.melvadex.innisfreeapp.api.data.model.common;

import java.util.ArrayList;

public class CommonOrderRequestModel {

    ArrayList<CommonProductModel> prductJson  = new ArrayList<>();

    public void setPrductJson(ArrayList<CommonProductModel> prductJson) {
        this.prductJson = prductJson;
    }

}
