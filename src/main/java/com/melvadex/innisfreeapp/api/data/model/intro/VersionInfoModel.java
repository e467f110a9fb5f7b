/*
 * Holds version data Gson parses from "ver_info": a version string, an apply method and a caching
 * version, all kept as plain strings and changeable through setters.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfoModel {

    @SerializedName("ver")
    @Expose
    private String ver;
    /**
     * The JSON key "aplyMethod" is spelled differently from the field, so renaming the field is
     * fine, but the annotation must keep the server's spelling.
     */
    @SerializedName("aplyMethod")
    @Expose
    private String applyMethod;

    @SerializedName("cachingVer")
    @Expose
    private String cachingVer;

    public String getApplyMethod() {
        return applyMethod;
    }

    public String getCachingVer() {
        return cachingVer;
    }

    public String getVer() {
        return ver;
    }

    public void setApplyMethod(String applyMethod) {
        this.applyMethod = applyMethod;
    }

    public void setCachingVer(String cachingVer) {
        this.cachingVer = cachingVer;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
