/*
 * Membership status text parsed from the membership object of a MemberModel response, with every
 * field defaulting to an empty string when its key is absent. All getters return the stored text
 * except getLink.
 */
package com.melvadex.innisfreeapp.api.data.model.member;

import app.util.AppUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipModel
{
    @Expose
    @SerializedName("lnk")
    private String link = "";
    @Expose
    @SerializedName("processState")
    private String processState = "";
    @Expose
    @SerializedName("eventCl")
    private String eventCl = "";
    @Expose
    @SerializedName("storeName")
    private String storeName = "";
    @Expose
    @SerializedName("processDate")
    private String processDate = "";
    @Expose
    @SerializedName("buttonText")
    private String buttonText = "";

    public String getLink()
    {
        // The stored value goes through AppUtil.toAbsoluteUrl on every read, while setLink stores
        // its argument untouched, so a value read back may differ from the one set.
        return AppUtil.toAbsoluteUrl(link);
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getProcessState()
    {
        return processState;
    }

    public String getEventCl()
    {
        return eventCl;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public String getProcessDate()
    {
        return processDate;
    }

    public String getButtonText()
    {
        return buttonText;
    }
}
