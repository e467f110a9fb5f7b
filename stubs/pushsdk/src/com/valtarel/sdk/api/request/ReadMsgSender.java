// Stand-in for the push SDK's missing internals (com.valtarel.sdk): sends read receipts to the push server
// (stubs/server PushRoutes: POST <push_sdk_server_url>readMsg). The new ids join the pending list, which is sent
// whole and waits until the server answers "000"; any other answer starts ReadMsgResendScheduler
// (api.request.f_2 is this one).
package com.valtarel.sdk.api.request;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.Logger;
import com.valtarel.sdk.common.util.PrefStore;
import com.valtarel.sdk.network.ErrorFormatter;
import com.valtarel.sdk.network.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadMsgSender {
    private final Context context;

    public ReadMsgSender(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sendReadMessages(JSONArray msgIds, ErrorFormatter.ResultCallback callback) {
        JSONArray pending = AppInfoUtil.getPendingReadMessages(context);
        for (int i = 0; i < msgIds.length(); i++) {
            if (!contains(pending, msgIds.optString(i))) {
                pending.put(msgIds.optString(i));
            }
        }
        AppInfoUtil.setPendingReadMessages(context, pending);

        JSONObject body = new JSONObject();
        try {
            body.put("appId", context.getPackageName());
            body.put("deviceId", PrefStore.getString(context, "registration_id"));
            body.put("msgIds", pending);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                AppInfoUtil.getServerUrl(context) + "readMsg", body,
                response -> done(pending, response.optString("code"), response, callback),
                error -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("message", ErrorFormatter.getInstance(context).getErrorMessage(error));
                    } catch (JSONException ignored) {
                    }
                    done(pending, "-1", json, callback);
                });
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    private void done(JSONArray msgIds, String code, JSONObject json, ErrorFormatter.ResultCallback callback) {
        if ("000".equals(code)) {
            JSONArray pending = AppInfoUtil.getPendingReadMessages(context);
            JSONArray left = new JSONArray();
            for (int i = 0; i < pending.length(); i++) {
                if (!contains(msgIds, pending.optString(i))) {
                    left.put(pending.optString(i));
                }
            }
            AppInfoUtil.setPendingReadMessages(context, left);
        } else {
            Intent intent = new Intent(context, ReadMsgResendScheduler.class);
            intent.setAction("ACTION_RESEND_START_FROM_READMSG");
            context.sendBroadcast(intent);
        }
        if (callback != null) {
            callback.onResult(code, json);
        }
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
