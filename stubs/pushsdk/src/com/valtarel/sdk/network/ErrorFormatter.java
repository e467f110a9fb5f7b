// Stand-in for the push SDK's missing internals (com.valtarel.sdk): the text of a Volley error and the callback
// of the SDK's server calls (NetworkErrorHelper and c.ErrorFormatter are this one).
package com.valtarel.sdk.network;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ErrorFormatter {
    private static ErrorFormatter instance;

    public interface ResultCallback {
        void onResult(String resultCode, JSONObject jsonObject);
    }

    public static synchronized ErrorFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorFormatter();
        }
        return instance;
    }

    public String getErrorMessage(VolleyError error) {
        if (error == null) {
            return "unknown error";
        }
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        if (error instanceof TimeoutError) {
            return "timeout";
        }
        if (error instanceof NoConnectionError) {
            return "no connection";
        }
        return error.getClass().getSimpleName() + ": " + error.getMessage();
    }
}
