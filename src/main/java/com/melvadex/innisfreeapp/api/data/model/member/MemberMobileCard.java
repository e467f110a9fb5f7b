/*
 * Response of requestBarcodeInfo: a common header plus the card number read from the JSON key
 * cstmCardNo, which the field and its accessors spell custmCardNo. Both fields stay null until
 * parsed or set.
 */
package com.melvadex.innisfreeapp.api.data.model.member;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberMobileCard {

    @Expose
    @SerializedName("header")
    private HeaderModel header;

    @Expose
    @SerializedName("cstmCardNo")
    private String custmCardNo;

    public String getCustmCardNo() {
        return custmCardNo;
    }

    public HeaderModel getHeader() {
        return header;
    }

    public void setCustmCardNo(String custmCardNo) {
        this.custmCardNo = custmCardNo;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

}
