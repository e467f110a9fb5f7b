/*
 * Holds a notice that Gson parses from "notice_info", with text fields, two image paths, a type
 * and a link, and setters so code can build or change one by hand.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import app.util.AppUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeInfo {

    @SerializedName("contents")
    @Expose
    private String contents;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("smallImg")
    @Expose
    private String smallImg;

    @SerializedName("largeImg")
    @Expose
    private String largeImg;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("lnk")
    @Expose
    private String lnk;

    public String getContents() {
        return contents;
    }

    /**
     * The image and link getters pass the stored value through AppUtil.toAbsoluteUrl each time,
     * while the setters store what they get unchanged, so a value stored with setLargeImg comes
     * back converted.
     */
    public String getLargeImg() {
        return AppUtil.toAbsoluteUrl(largeImg);
    }

    public String getLnk() {
        return AppUtil.toAbsoluteUrl(lnk);
    }

    public String getSmallImg() {
        return AppUtil.toAbsoluteUrl(smallImg);
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters write the raw fields directly; title, contents and type come back exactly as stored.
     */
    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setLargeImg(String largeImg) {
        this.largeImg = largeImg;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
