/*
 * Describes one entry of the intro image list that Gson parses from JSON, with image paths, a
 * description and two pairs of screen titles.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import app.util.AppUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IntroImageModel {

    @SerializedName("bgImg")
    @Expose
    private String backgroundImageUrl;

    @SerializedName("txtImg")
    @Expose
    private String textImageUrl;

    @SerializedName("lgoImg")
    @Expose
    private String logoImageUrl;

    @SerializedName("basicDesc")
    @Expose
    private String description;

    @SerializedName("scrnTtl1")
    @Expose
    private String scrnTtl1;

    @SerializedName("scrnTtl2")
    @Expose
    private String scrnTtl2;

    @SerializedName("scrnAstcTtl1")
    @Expose
    private String scrnAstcTtl1;

    @SerializedName("scrnAstcTtl2")
    @Expose
    private String scrnAstcTtl2;

    /**
     * Resolves the stored value through AppUtil.toAbsoluteUrl on every call, so the field keeps
     * the server's raw form and callers get the result of that conversion.
     */
    public String getBackgroundImageUrl() {
        return AppUtil.toAbsoluteUrl(backgroundImageUrl);
    }

    public String getScrnAstcTtl1() {
        return scrnAstcTtl1;
    }

    public String getScrnAstcTtl2() {
        return scrnAstcTtl2;
    }

    /**
     * The title getters return the parsed strings unchanged and give null when the key was missing
     * from the JSON.
     */
    public String getScrnTtl1() {
        return scrnTtl1;
    }

    public String getScrnTtl2() {
        return scrnTtl2;
    }

}
