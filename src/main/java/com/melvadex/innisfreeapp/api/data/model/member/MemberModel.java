/*
 * Top-level response of both membership requests in ApiService, splitting the JSON into a common
 * header, the member record and the membership status. Only the header has a setter, so memberInfo
 * and membership come from parsing alone and stay null when their keys are absent.
 */
package com.melvadex.innisfreeapp.api.data.model.member;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberModel
{
    @Expose
    @SerializedName("memberInfo")
    private MemberInfoModel memberInfo;

    @Expose
    @SerializedName("header")
    private HeaderModel header;

    @Expose
    @SerializedName("membership")
    private MembershipModel membership;

    public HeaderModel getHeader() {
        return header;
    }

    public MemberInfoModel getMemberInfo() {
        return memberInfo;
    }

    public MembershipModel getMembership() {
        return membership;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

}
