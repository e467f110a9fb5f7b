/*
 * Uploads the device advertising ID at most once per 24 hours of successful uploads. send ignores
 * its bundle and compares the current time with the last success time kept in PrefsUtil. When that
 * time is old enough, executeCollectingADID reads the ID from Play services on a background thread
 * and, unless ad tracking is limited, passes it to sendADID. sendADID posts a one-element JSON
 * array to a URL built from string resources, and only an HTTP 200 reply updates the stored time.
 * No interpreter is used.
 */
package com.elvelia.and.base.tracker.provider;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.util.PrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b> Class Description </b>
 *
 * <UL>
 * <LI>Collecting user ADID </LI>
 */

public class CollectUserAdidProvider extends UserBehaviorProvider {
    /**
     * make a data of APP ADID
     */
    private String makeAppAdidData(String advertisingId) {
        // Builds [{"adid": id, "source": application label}]. Any exception returns null instead,
        // and sendADID treats null as nothing to send.
        try {
            PackageManager pm = AmoreTracker.getContext().getPackageManager();
            JSONObject jsonObject_adid = new JSONObject();
            jsonObject_adid.put("adid", advertisingId);
            jsonObject_adid.put("source", pm.getApplicationLabel(AmoreTracker.getContext().getApplicationInfo()));

            JSONArray sendDataArray = new JSONArray();
            sendDataArray.put(jsonObject_adid);

            return sendDataArray.toString();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * collecting(sending) ADID
     */
    private void sendADID(String advertisingId) {
        if (AmoreTracker.getInstance().isDebugEnable())
            Log.d(AmoreTracker.TAG, "advertisingId = " + advertisingId);

        // The URL is the base URL, then "/", then the applist path, all read from string
        // resources.
        String strTrackerURL = AmoreTracker.getContext().getString(R.string.tracker_base_url) + "/"
                + AmoreTracker.getContext().getString(R.string.tracker_applist_url);

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        String finalADIDInfo = makeAppAdidData(advertisingId);
        if (AmoreTracker.getInstance().isDebugEnable())
            Log.d(AmoreTracker.TAG, "finalADIDInfo : " + finalADIDInfo);

        // When the payload is null or empty, no request is made and the stored time stays as it
        // was.
        if (!TextUtils.isEmpty(finalADIDInfo)) {
            RequestBody body = RequestBody.create(JSON, finalADIDInfo);
            Request mRequest = new Request.Builder().addHeader("content-type", "application/json").url(strTrackerURL).post(body).build();

            // enqueue returns at once, and the callbacks run later on OkHttp's threads.
            AmoreTracker.getHttpClientInstance().newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();

                    if (AmoreTracker.getInstance().isDebugEnable())
                        Log.e(AmoreTracker.TAG, "ADID sending Exception " + "code" + " onFailure : ", e);


                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only code 200 counts as success. Any other code, such as 500, keeps the old
                    // time, so the next send call tries again.
                    if (response.code() == 200) {
                        PrefsUtil.setCollectAppInfosLastTime(AmoreTracker.getContext(), System.currentTimeMillis());
                    }
                    // Closing the response frees its connection, whatever the status code.
                    response.close();
                }
            });

        }
    }

    /**
     * The window is 24*60*60*1000 = 86,400,000 ms. If the last success was at time t, a call at
     * t+23h does nothing and a call at t+24h starts a collection.
     */
    @Override
    public void send(Bundle screenViewBundle) {
        // one sending in a day...
        if (System.currentTimeMillis() - PrefsUtil.getCollectAppInfosLastTime(AmoreTracker.getContext()) >= 24 * 60 * 60 * 1000) {
            executeCollectingADID();
        }
    }

    private void executeCollectingADID() {
        // Cannot call in the UI thread, must work on a background thread
        // wrapper with AsyncTask.execute
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This call blocks while it asks Play services, which is why it runs inside
                    // the Runnable.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AmoreTracker.getContext());

                    // Check if user has opted out of tracking
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        if (AmoreTracker.getInstance().isDebugEnable())
                            Log.d(AmoreTracker.TAG, "advertisingIdInfo.getId() = " + adInfo.getId());

                        // When tracking is limited, nothing is sent and the time is not updated,
                        // so each later send repeats this lookup.
                        sendADID(adInfo.getId());
                    }

                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException exception) {
                    // Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
                    if (AmoreTracker.getInstance().isDebugEnable())
                        Log.e(AmoreTracker.TAG, "failed to query advertisingId", exception);
                }
            }
        });
    }

    @Override
    protected TrackerInterpreter createInterpreter() {
        // Returns null because this provider never calls an interpreter.
        return null;
    }
}
