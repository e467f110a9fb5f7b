/*
 * Gson model for one skin measurement record: per-metric result strings, summary fields and a
 * product list parsed as MergListProductModel. The class has getters and no setters, so its values
 * come only from deserialization, which writes the private fields directly. Each field keeps
 * whatever string the response sent, with no parsing or range checks here.
 */
package com.melvadex.innisfreeapp.api.data.model.renewalskin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MergeListModel {
    /**
     * JSON keys mix snake_case and camelCase, as in anti_aging and measureDate; each annotation
     * pins the exact key, so a field's Java name can change without affecting parsing, but its key
     * cannot.
     */
    @SerializedName("acne")
    @Expose
    private String acne;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("anti_aging")
    @Expose
    private String antiAging;
    @SerializedName("comp_result")
    @Expose
    private String compResult;
    @SerializedName("elasticity")
    @Expose
    private String elasticity;
    @SerializedName("hemoglobin")
    @Expose
    private String hemoglobin;
    @SerializedName("hydration")
    @Expose
    private String hydration;
    /**
     * Kept as the raw string from the response; no date parsing happens in this class.
     */
    @SerializedName("measureDate")
    @Expose
    private String measureDate;
    @SerializedName("melanin")
    @Expose
    private String melanin;
    @SerializedName("pore")
    @Expose
    private String pore;
    @SerializedName("pore_state")
    @Expose
    private String poreState;
    /**
     * Filled from the key "prd_List" with its exact mixed case; it stays null when the key is
     * absent, so callers of getPrdList must check for null before iterating.
     */
    @SerializedName("prd_List")
    @Expose
    private ArrayList<MergListProductModel> prdList;
    @SerializedName("sebumt")
    @Expose
    private String sebumt;
    @SerializedName("sebumu")
    @Expose
    private String sebumu;
    @SerializedName("sensitivity_type")
    @Expose
    private String sensitivityType;
    @SerializedName("seq")
    @Expose
    private String seq;
    @SerializedName("skinType")
    @Expose
    private String skinType;
    @SerializedName("skintone_result")
    @Expose
    private String skintoneResult;
    @SerializedName("todayCnt")
    @Expose
    private String todayCnt;
    @SerializedName("totalCnt")
    @Expose
    private String totalCnt;
    @SerializedName("wrinkle")
    @Expose
    private String wrinkle;

    public String getAcne() {
        return this.acne;
    }

    public String getAge() {
        return this.age;
    }

    public String getAntiAging() {
        return this.antiAging;
    }

    public String getCompResult() {
        return this.compResult;
    }

    public String getElasticity() {
        return this.elasticity;
    }

    public String getHemoglobin() {
        return this.hemoglobin;
    }

    public String getHydration() {
        return this.hydration;
    }

    public String getMeasureDate() {
        return this.measureDate;
    }

    public String getMelanin() {
        return this.melanin;
    }

    public String getPore() {
        return this.pore;
    }

    public String getPoreState() {
        return this.poreState;
    }

    /**
     * Returns the live list, not a copy; changes made through it alter this record.
     */
    public ArrayList<MergListProductModel> getPrdList() {
        return this.prdList;
    }

    public String getSebumt() {
        return this.sebumt;
    }

    public String getSebumu() {
        return this.sebumu;
    }

    public String getSensitivityType() {
        return this.sensitivityType;
    }

    public String getSkinType() {
        return this.skinType;
    }

    public String getSkintoneResult() {
        return this.skintoneResult;
    }

    public String getWrinkle() {
        return this.wrinkle;
    }
}
