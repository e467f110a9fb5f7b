/*
 * Sends tracking events and user profile data to the QG SDK. init sets up the SDK with the app id
 * and sender id, but only when the shared context is an Application, and then stores the QG
 * instance with setTracker. send, setUserData, resetUserData, setPushSubscription and setupWebView
 * all work on that stored instance through getTracker(). send turns a GADataModel into an event
 * name and JSON payload through AiquaInterpreter, and logs that pair.
 */
package com.elvelia.and.base.tracker.provider;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.AiquaInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.APTrackerUtils;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.quantumgraph.sdk.QG;

import org.json.JSONObject;

/**
 * <b> Class Description </b>
 *
 * <UL>
 * <LI>AiquaTrackerProvider class creating object AiquaInterpreter</LI>
 * <LI>QG : QG main used for event send from the app to Aiqua</LI>
 */

public class AiquaTrackerProvider extends TrackerProvider<QG, Pair<String, JSONObject>> {

    private String appId;
    private String senderId;

    public AiquaTrackerProvider(String appId, String senderId) {
        // Backlogging is switched off here: false goes in the slot where the AppsFlyer provider
        // passes its enableBacklogging argument.
        super(null, false);
        this.trackingType = AmoreTracker.TrackingType.AIQUA;
        this.appId = appId;
        this.senderId = senderId;
    }

    @Override
    protected TrackerInterpreter<Pair<String, JSONObject>> createInterpreter() {
        return new AiquaInterpreter();
    }

    @Override
    public void init() {
        // initializeSdk needs an Application, so with any other context the SDK setup is skipped,
        // but getInstance is still called and its result stored.
        if (AmoreTracker.getContext() instanceof Application) {
            QG.initializeSdk((Application) AmoreTracker.getContext(), appId, senderId);
        }
        setTracker(QG.getInstance(AmoreTracker.getContext()));
    }

    @Override
    public void send(GADataModel gaDataModel) {
        // The interpreter returns null for models it does not map, and then nothing is logged.
        Pair<String, JSONObject> event = mTrackerInterpreter.doAction(gaDataModel);
        if (event != null) {
            try {
                // An exception from logEvent or the debug log is absorbed, so a tracking failure
                // never reaches the caller.
                getTracker().logEvent(event.first, event.second);
                if (AmoreTracker.getInstance().isDebugEnable())
                    Log.d(AmoreTracker.TAG, "    AIQUA tracker send key = " + event.first + ", value : " + event.second);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void resetUserData() {
        // On reset, the user id falls back to the device id, the birth fields become 0 and
        // login_status becomes "false". An exception stops the remaining steps.
        try {
            getTracker().setUserId(APTrackerUtils.getDeviceId(AmoreTracker.getContext()));
            getTracker().setDayOfBirth(0);
            getTracker().setMonthOfBirth(0);
            getTracker().setYearOfBirth(0);
            getTracker().setCustomUserParameter("login_status", "false");
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserData(GACommonUserData gaCommonUserData) {
        try {
            // If any step from here on throws, the outer catch ends the method, and later
            // parameters are not set.
            getTracker().setUserId(gaCommonUserData.userProfileId);


            // Empty birth fields are skipped. Non-numeric text makes parseInt throw; the catch
            // just below absorbs it, so only the birth fields after that point are not set.
            try {
                if (!TextUtils.isEmpty(gaCommonUserData.dayOfBirth))
                    getTracker().setDayOfBirth(Integer.parseInt(gaCommonUserData.dayOfBirth));
                if (!TextUtils.isEmpty(gaCommonUserData.monthOfBirth))
                    getTracker().setMonthOfBirth(Integer.parseInt(gaCommonUserData.monthOfBirth));
                if (!TextUtils.isEmpty(gaCommonUserData.yearOfBirth))
                    getTracker().setYearOfBirth(Integer.parseInt(gaCommonUserData.yearOfBirth));
            } catch (NumberFormatException e) {
            }

            // The custom parameters are passed exactly as stored in gaCommonUserData, including
            // null or empty values.
            getTracker().setCustomUserParameter("user_age", gaCommonUserData.age);
            getTracker().setCustomUserParameter("user_gender", gaCommonUserData.gender);
            getTracker().setCustomUserParameter("user_membership", gaCommonUserData.userLevel);
            getTracker().setCustomUserParameter("is_employee", gaCommonUserData.isEmployee);

            // login_status becomes "true" only for loginStatus "Y" together with loginType "AUTO".
            // For example, "Y" with another login type leaves the value set earlier, such as the
            // "false" from resetUserData.
            if ("Y".equals(gaCommonUserData.loginStatus) && "AUTO".equals(gaCommonUserData.loginType))
                getTracker().setCustomUserParameter("login_status", "true");
        } catch (Exception e) {

        }
    }

    @Override
    public void setPushSubscription(boolean isSubscribed) {
        // The boolean is stored as the text "true" or "false", like login_status.
        getTracker().setCustomUserParameter("qg_filter_subscription_push", (isSubscribed ? "true" : "false"));
    }

    @Override
    public void setupWebView(WebView webView) {
        // Registers the SDK's JavaScript interface on the given WebView so that page scripts can
        // reach the tracker.
        getTracker().addJavaScriptInterface(webView);
    }
}
