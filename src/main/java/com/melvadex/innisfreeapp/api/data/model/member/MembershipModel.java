package com.melvadex.innisfreeapp.api.data.model.member;

import app.util.AppUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipModel
{
    @Expose
    @SerializedName("lnk")
    private String link = "";

    /**
     * Each read runs the stored value through AppUtil.toAbsoluteUrl. The field keeps exactly what
     * was parsed or set.
     */
    public String getLink()
    {
        return AppUtil.toAbsoluteUrl(link);
    }

    public void setLink(String link)
    {
        this.link = link;
    }
}
