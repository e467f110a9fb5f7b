// Stand-in for the push SDK's missing internals (com.valtarel.sdk, not published anywhere): its log helper.
package com.valtarel.sdk.common.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PushSDK";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
