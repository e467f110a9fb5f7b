/*
 * Describes one footer notice: sequence number, title, date string and link. Only the link changes
 * on read, through AppUtil.toAbsoluteUrl, and setLink keeps its raw input.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import app.util.AppUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FooterNoticeModel {

    /**
     * This is a primitive int, so a notice without "seq" reads as 0.
     */
    @Expose
    @SerializedName("seq")
    private int seq;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("lnk")
    private String link;

    @Expose
    @SerializedName("regDate")
    private String regDate;

    public String getLink() {
        return AppUtil.toAbsoluteUrl(link);
    }

    public String getRegDate() {
        return regDate;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
