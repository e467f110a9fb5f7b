/*
 * Sends Google Analytics hits through the Tracker obtained from GoogleAnalyticsUtil.
 * send(GADataModel) turns a model into a screen name and hit map through GAInterpreter, and
 * send(Map) sends a map that is already built. Both then call executeCollectingLog. When
 * backlogging is on and a listener is set, it turns the hit into a JSON string on a new thread and
 * hands it to the listener. That JSON merges the hit fields with fields read back from the
 * tracker, with "&" removed from every key. Constant tracker fields are cached once in
 * commonConstantTrackMap, which the synchronized putCommonTrackInfo guards.
 */
package com.elvelia.and.base.tracker.provider;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.GAInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b> Class Description </b>
 *
 * <UL>
 * <LI>GATrackerProvider class creating object GAInterpreter</LI>
 * <LI>Tracker : Tracker main used for event send from the app to GA</LI>
 */
public class GATrackerProvider extends TrackerProvider<Tracker, Pair<String, Map<String, String>>>{
    // GA logging 용 user data key 값
    private String[] commontTrackInfoKeys = { "&a", "&de", "&l", "&dt", "&fl", "&je", "&ni", "&_s", "&sd", "&t", "&_u", "&_v", "&v", "&vp",
            "&z", "&aiid", "&ht", "&ea", "&ec", "&el", "&ev", "&cu", "&in", "&ic", "&ip", "&iq", "&iv", "&ta", "&ti", "&tr", "&ts",
            "&tt", "&cn", "&cs", "&cm", "&ck", "&cc", "&ci", "&glcid", "&dclid", "&sn", "&sa", "&st", "&dh", "&dp", "&ua", "&uip", "&cd",
            "&linkid", "&utc", "&utv", "&utt", "&utl", "&plt", "&dns", "&pdt", "&rrt", "&tcp", "&xid", "&xvar", "&aip", "&jid", "&qt", "&sc",
            "&uid", "&ds" };

    // screen, user data 에 없는 key 값
    private String[] commonConstantTrackKeys = { "&cid", "&sr", "&tid", "&ul", "&aid", "&an", "&av" };

    /**
     * Filled on the first call that finds it empty and never refreshed afterwards. If the tracker
     * holds none of the constant keys, the map stays empty, and each call reads them again.
     */
    private Map<String, String> commonConstantTrackMap = new HashMap<>(10);

    private int globalTrackerXmlId;

    public GATrackerProvider(int globalTrackerXmlId, boolean enableBacklogging){
        // Unlike the other providers, this one uses the single-argument super constructor, which
        // takes only the backlogging flag.
        super(enableBacklogging);
        this.globalTrackerXmlId = globalTrackerXmlId;
        trackingType = AmoreTracker.TrackingType.GA;
    }

    @Override
    protected TrackerInterpreter<Pair<String, Map<String, String>>> createInterpreter() {
        return new GAInterpreter();
    }

    @Override
    public void init() {
        GoogleAnalyticsUtil.init(AmoreTracker.getContext(), globalTrackerXmlId);
        // send and putCommonTrackInfo use this stored tracker, so init has to run before them.
        setTracker(GoogleAnalyticsUtil.getTracker());
    }

    @Override
    public void send(GADataModel gaDataModel) {
        try {
            Pair<String, Map<String, String>> event = mTrackerInterpreter.doAction(gaDataModel);
            if (event != null) {
                // The screen name is set on the tracker before the hit. When it is empty, the
                // tracker keeps its previous screen name.
                if (!TextUtils.isEmpty(event.first))
                    getTracker().setScreenName(event.first);
                getTracker().send(event.second);
                if (AmoreTracker.getInstance().isDebugEnable())
                    Log.d(AmoreTracker.TAG, "    GA tracker send : " + event.second);
                // Runs only after a successful send, so a hit that throws is neither logged nor
                // passed to the listener.
                executeCollectingLog(event.second);
            }
        } catch (Exception e) {
            if (AmoreTracker.getInstance().isDebugEnable())
                Log.e(AmoreTracker.TAG, "sending error : ", e);
        }
    }

    @Override
    public void send(Map<String, String> map){
        // Unlike send(GADataModel), this version does not catch exceptions and sets no screen
        // name.
        getTracker().send(map);
        executeCollectingLog(map);
    }

    /** backlogging 이 켜져 있으면 보낸 data 를 background thread 에서 listener 로 전달 */
    private void executeCollectingLog(final Map<String, String> sendingMap) {
        // Without backlogging or a listener, no thread is started and the hit goes only to GA.
        if(enableBacklogging && mOnTrackerProviderListener != null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread reads the same map object after send has returned, so the data in
                    // the JSON is whatever the map holds at that moment.
                    mOnTrackerProviderListener.onPostSending(makeSendingData(sendingMap));
                }
            }).start();
        }
    }

    /**
     * make sending data (map to json) <br/>
     * 1. put sending map data <br/>
     * 2. put global tracking info <br/>
     *
     * @return JSONArray data
     */
    private String makeSendingData(@NonNull Map<String, String> sendingMap) {
        Object[] keys = sendingMap.keySet().toArray();

        JSONArray sendDataArray = new JSONArray();
        JSONObject jsObj = new JSONObject();

        for (int i = 0; i < keys.length; i++) {
            try {
                // Null and empty values are skipped. For example,
                // {"&t":"event","&ec":"","&ea":"click"} becomes {"t":"event","ea":"click"} before
                // the common fields are added.
                if (!TextUtils.isEmpty(sendingMap.get(keys[i]))) {
                    // replace removes every "&" in the key, not only the first one. A failure on
                    // one key is logged and the loop moves on.
                    jsObj.put(((String) keys[i]).replace("&", ""), sendingMap.get(keys[i]));
                }
            } catch (NullPointerException | JSONException e) {
                Log.e(AmoreTracker.TAG, "makeSendingData exception : ", e);
            }
        }

        // 공통 tracking 정보 추가
        putCommonTrackInfo(sendingMap, jsObj);

        // The array always holds exactly one object.
        sendDataArray.put(jsObj);

        if (AmoreTracker.getInstance().isDebugEnable())
            Log.d(AmoreTracker.TAG, "make sending data : " + sendDataArray.toString());


        return sendDataArray.toString();
    }

    /**
     * json 으로 curation 하기 위해 object 와 tracker 의 공통 정보를 합침
     */
    private synchronized void putCommonTrackInfo(@NonNull Map<String, String> sendingMap, JSONObject jsObj) {
        try {
            // The first fill reads each constant key from the tracker and keeps only the non-empty
            // values.
            if (commonConstantTrackMap.isEmpty()) {
                for (int i = 0; i < commonConstantTrackKeys.length; i++) {
                    if (!TextUtils.isEmpty(getTracker().get(commonConstantTrackKeys[i]))) {
                        commonConstantTrackMap.put(commonConstantTrackKeys[i], getTracker().get(commonConstantTrackKeys[i]));
                    }
                }
            }

            // Common fields are put after the hit fields, so a key they share is overwritten by
            // the tracker's value.
            for (int i = 0; i < commonConstantTrackKeys.length; i++) {
                if (!TextUtils.isEmpty(commonConstantTrackMap.get(commonConstantTrackKeys[i]))) {
                    jsObj.put(commonConstantTrackKeys[i].replace("&", ""), commonConstantTrackMap.get(commonConstantTrackKeys[i]));
                }
            }

            // These fields are read from the tracker on every call, unlike the cached constant
            // fields. For example, a "&t" the tracker holds replaces the hit's "t".
            for (int i = 0; i < commontTrackInfoKeys.length; i++) {
                if (!TextUtils.isEmpty(getTracker().get(commontTrackInfoKeys[i]))) {
                    jsObj.put(commontTrackInfoKeys[i].replace("&", ""), getTracker().get(commontTrackInfoKeys[i]));
                }
            }

        } catch (NullPointerException | JSONException e) {
            // An exception ends the remaining puts, and the partly filled object is still sent to
            // the listener.
            Log.e(AmoreTracker.TAG, "putCommontTrackInfo exception : ", e);
        }
    }

    @Override
    public void resetUserData() {
        // The GA user fields are handled entirely by GoogleAnalyticsUtil, not by the tracker
        // stored in this provider.
        GoogleAnalyticsUtil.resetUserData();
    }

    @Override
    public void setUserData(GACommonUserData userInfoModel) {
        GoogleAnalyticsUtil.setUserData(userInfoModel);
    }
}
