/*
 * Holds one event's name, description, class code, start date and end date as Gson maps them from
 * JSON. The keys basicDesc, eventNm and stDate are read into fields with different names.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventPlanModel {

    @Expose
    @SerializedName("basicDesc")
    private String description;

    /**
     * Dates stay as the raw strings the server sends. Nothing here parses them, checks their
     * format or ensures the start comes before the end.
     */
    @Expose
    @SerializedName("endDate")
    private String endDate;

    @Expose
    @SerializedName("eventCl")
    private String eventCl;

    @Expose
    @SerializedName("eventNm")
    private String eventName;

    @Expose
    @SerializedName("stDate")
    private String startDate;

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventCl() {
        return eventCl;
    }

    public String getEventName() {
        return eventName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEventCl(String eventCl) {
        this.eventCl = eventCl;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
