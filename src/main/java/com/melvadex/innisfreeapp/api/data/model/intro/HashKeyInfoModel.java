/*
 * Holds two string flags that Gson reads from the "hashkey_info" object of the intro response;
 * with no setters, only deserialization fills them.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HashKeyInfoModel {

    @SerializedName("uniqFl")
    @Expose
    private String uniqFlag;

    @SerializedName("byPassFg")
    @Expose
    private String byPassFlag;

    public String getByPassFlag() {
        return byPassFlag;
    }

    public String getUniqFlag() {
        return uniqFlag;
    }
}
