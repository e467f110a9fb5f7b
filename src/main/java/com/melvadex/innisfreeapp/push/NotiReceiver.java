/*
 * Handles a tap on a push notification. After the SDK receiver's own onReceive runs, it clears the
 * launcher badge and forwards the incoming extras to MainActivity with a fixed code and the push
 * link. It then logs the click, reports the message as read and starts the activity, which happens
 * even when no push data is available.
 */
package com.melvadex.innisfreeapp.push;

import android.content.Context;
import android.content.Intent;

import com.valtarel.sdk.a_2;
import com.valtarel.sdk.api.request.ReadMsgSender;
import com.valtarel.sdk.model.PushMessage;
import com.valtarel.sdk.push.NotificationReceiver;
import com.melvadex.innisfreeapp.App;
import com.melvadex.innisfreeapp.analytics.AnalyticsLogger;
import com.melvadex.innisfreeapp.ui.main.MainActivity;

import org.json.JSONArray;

public class NotiReceiver extends NotificationReceiver {
    private void clearBadge() {
        // App.getPushSdk can return null, and then the badge is left as it is.
        a_2 sdk = App.getPushSdk();
        if (sdk != null) {
            sdk.clearLauncherBadgeValue(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        clearBadge();
        PushMessage pushMessage = getPushData();
        // A running MainActivity is reused directly. Otherwise MainActivity starts with its splash
        // (START_SPLASH) and then loads the link.
        Intent mainIntent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity;
        // startActivity throws without it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Extras are copied before the fixed keys below, so START_TYPE, ARG_CODE and APP_PUSH_LINK
        // override any same-named incoming extra.
        if (!(intent == null || intent.getExtras() == null)) {
            mainIntent.putExtras(intent.getExtras());
        }
        if (!MainActivity.isAlive) {
            mainIntent.putExtra("START_TYPE", "START_SPLASH");
        }
        mainIntent.putExtra("ARG_CODE", "LD17");
        if (pushMessage != null) {
            mainIntent.putExtra("APP_PUSH_LINK", pushMessage.link);
            AnalyticsLogger.logPushClick(pushMessage.notiTitle, pushMessage.notiMsg);
            // The read report carries a one-element JSON array holding just this message id.
            new ReadMsgSender(context).sendReadMessages(new JSONArray().put(pushMessage.msgId), null);
        }
        context.startActivity(mainIntent);
    }
}
