// Stand-in for the push SDK's missing internals (com.valtarel.sdk): the SDK's facade, made once when the app
// starts (App.getPushSdk returns it).
package com.valtarel.sdk;

import android.content.Context;
import android.content.Intent;

import com.valtarel.sdk.network.RequestManager;
import com.valtarel.sdk.push.PushReceiver;

public class a_2 {
    private static a_2 instance;
    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
        RequestManager.init(this.context);
    }

    public static synchronized a_2 getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new a_2(context);
        }
        return instance;
    }

    /** Sets the launcher badge to 0; with clearNotifications the SDK's notifications go as well. */
    public void clearLauncherBadgeValue(boolean clearNotifications) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 4);
        intent.putExtra("pushreceiver.badge.extra", clearNotifications);
        context.sendBroadcast(intent);
    }
}
