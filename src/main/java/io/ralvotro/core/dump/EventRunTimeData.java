/*
 * Holds one timed event and turns it into a JSON object tagged "event" through getDumpData. txId
 * is captured from CoreContext when the object is built. screen_name is read from ActivityStack
 * only when getDumpData runs, so it reflects the screen that is current at dump time.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRunTimeData implements DumpData {
    private String activityName = "";
    private String eventName = "";
    private Long startTime = 0L;
    private Long endTime = 0L;
    String behaviorTxId;
    /**
     * This initializer covers the no-argument constructor; the four-argument constructor reads the
     * same value again.
     */
    String txId = CoreContext.getInstance().getTxId();

    @Override
    public JSONObject getDumpData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "event");
            jsonObject.put("activity_name", getActivityName());
            jsonObject.put("event_name", getEventName());
            jsonObject.put("start_time", getStartTime());
            jsonObject.put("end_time", getEndTime());
            // With org.json a null value removes the key, so behaviorTxId is left out of the
            // output until setBehaviorTxId is called.
            jsonObject.put("behaviorTxId", behaviorTxId);
            jsonObject.put("txId", txId);
            jsonObject.put("screen_name", ActivityStack.getInstance().getCurrentActivity());
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public EventRunTimeData(String activityName, String eventName, Long startTime, Long endTime) {
        this.activityName = activityName;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public EventRunTimeData() {
    }

    public String getActivityName() {
        return activityName;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getEventName() {
        return eventName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
