/*
 * Holds a CommonProductModel that Gson reads from the JSON key "prdBean", alongside two int
 * values, bigSalePreoOrder and stopGiftFlag.
 */
package com.melvadex.innisfreeapp.api.data.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewProductModel {

    /**
     * Both ints read 0 when their keys are missing, while prdBean is then null and must be checked
     * before its getters are called.
     */
    @Expose
    @SerializedName("bigSalePreoOrder")
    private int bigSalePreoOrder;
    @Expose
    @SerializedName("prdBean")
    private CommonProductModel prdBean;
    @Expose
    @SerializedName("stopGiftFlag")
    private int stopGiftFlag;

    public int getBigSalePreoOrder() {
        return bigSalePreoOrder;
    }

    public CommonProductModel getPrdBean() {
        return prdBean;
    }

    public int getStopGiftFlag() {
        return stopGiftFlag;
    }

    public void setBigSalePreoOrder(int bigSalePreoOrder) {
        this.bigSalePreoOrder = bigSalePreoOrder;
    }

    public void setPrdBean(CommonProductModel prdBean) {
        this.prdBean = prdBean;
    }

    public void setStopGiftFlag(int stopGiftFlag) {
        this.stopGiftFlag = stopGiftFlag;
    }
}
