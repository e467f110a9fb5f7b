package com.valtarel.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 수신한 Context 와 Intent 를 보관하는 BroadcastReceiver
 */
public class NotificationInterceptor extends BroadcastReceiver {
    /** 수신 시 전달된 Context */
    private Context context;

    /** 수신 시 전달된 Intent */
    private Intent intent;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only stores what it receives. No shown member reads these fields.
        this.context = context;
        this.intent = intent;
    }
}
