/*
 * Holds up to three hashtag texts read from the JSON keys hashText1, hashText2 and hashText3. Each
 * is a separate string that may be null, with no list or ordering logic, and the getters and
 * setters only pass values through.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 해시태그 정보
 */
public class BrdHashTagModel {

    @Expose
    @SerializedName("hashText1")
    private String hashTagText1;

    @Expose
    @SerializedName("hashText2")
    private String hashTagText2;

    @Expose
    @SerializedName("hashText3")
    private String hashTagText3;

    public String getHashTagText1() {
        return hashTagText1;
    }

    public String getHashTagText2() {
        return hashTagText2;
    }

    public String getHashTagText3() {
        return hashTagText3;
    }

    public void setHashTagText1(String hashTagText1) {
        this.hashTagText1 = hashTagText1;
    }

    public void setHashTagText2(String hashTagText2) {
        this.hashTagText2 = hashTagText2;
    }

    public void setHashTagText3(String hashTagText3) {
        this.hashTagText3 = hashTagText3;
    }

}
