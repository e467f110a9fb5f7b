/*
 * Nickname and tag list parsed from JSON, the list coming from the array under "tag". Neither
 * field has a default, so a missing key yields null.
 */
package com.melvadex.innisfreeapp.api.data.model.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberProfile
{
    @Expose
    @SerializedName("nickName")
    private String nickName;
    @Expose
    @SerializedName("tag")
    private ArrayList<String> tagList;

    public String getNickName()
    {
        return nickName;
    }

    public ArrayList<String> getTagList()
    {
        return tagList;
    }
}
