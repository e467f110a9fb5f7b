/*
 * Records one fragment lifecycle callback with its start and end times and serializes it through
 * getDumpData as a JSON object tagged "fragment_render". The string constants hold callback names
 * meant for lifecycleName, although the constructors and setters accept any string. txId is
 * captured from CoreContext at construction, and screen_name is looked up in ActivityStack at
 * serialization time. fragmentTxId is set only by the six-argument constructor or its setter.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRenderData implements DumpData {

    private String activityName = "";
    private String fragmentName = "";
    private String lifecycleName = "";
    /**
     * Stays null with the five-argument and no-argument constructors, and org.json then leaves the
     * fragmentTxId key out of the output.
     */
    private String fragmentTxId;

    /**
     * Each value equals the name of the matching fragment callback, so lifecycle_name in the dump
     * reads as the callback that was timed.
     */
    public static final String ATTACHED = "onAttach";
    public static final String CREATED = "onCreate";
    public static final String VIEW_CREATED = "onCreateView";
    public static final String ACTIVITY_CREATED = "onActivityCreated";
    public static final String STARTED = "onStart";
    public static final String RESUMED = "onResume";
    public static final String PAUSED = "onPause";
    public static final String STOPPED = "onStop";
    public static final String VIEW_DESTROYED = "onDestroyView";
    public static final String DESTROYED = "onDestroy";
    public static final String DETACHED = "onDetach";

    /**
     * Boxed Long fields that default to 0L; passing null through a constructor or setter makes the
     * matching key disappear from the JSON.
     */
    private Long startTime = 0L;
    private Long endTime = 0L;
    private String behaviorTxId;
    /**
     * This initializer runs for every constructor, and the two constructors that take arguments
     * read the value again.
     */
    private String txId = CoreContext.getInstance().getTxId();

    @Override
    public JSONObject getDumpData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "fragment_render");
            jsonObject.put("activity_name", getActivityName());
            jsonObject.put("fragment_name", getFragmentName());
            jsonObject.put("lifecycle_name", getLifecycleName());
            jsonObject.put("start_time", getStartTime());
            jsonObject.put("end_time", getEndTime());
            // A null behaviorTxId removes the key rather than writing a null value.
            jsonObject.put("behaviorTxId", behaviorTxId);
            jsonObject.put("txId", txId);
            jsonObject.put("fragmentTxId", getFragmentTxId());
            jsonObject.put("screen_name", ActivityStack.getInstance().getCurrentActivity());
        } catch (JSONException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            // Serialization errors are logged, not thrown, and the caller still receives whatever
            // keys were put before the failure.
            Logger.e("FragmentRenderData", errors.toString());
        }
        return jsonObject;
    }

    /**
     * Same as the six-argument form, but without a fragmentTxId.
     */
    public FragmentRenderData(String activityName, String fragmentName, String lifecycleName, Long startTime, Long endTime) {
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.lifecycleName = lifecycleName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public FragmentRenderData(String activityName, String fragmentName, String lifecycleName, Long startTime, Long endTime, String fragmentTxId) {
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.lifecycleName = lifecycleName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.txId = CoreContext.getInstance().getTxId();
        this.fragmentTxId = fragmentTxId;
    }

    public FragmentRenderData() {
    }

    public String getActivityName() {
        return activityName;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getFragmentTxId() {
        return fragmentTxId;
    }

    public String getLifecycleName() {
        return lifecycleName;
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

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public void setFragmentTxId(String fragmentTxId) {
        this.fragmentTxId = fragmentTxId;
    }

    public void setLifecycleName(String lifecycleName) {
        this.lifecycleName = lifecycleName;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
