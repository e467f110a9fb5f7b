/*
 * Receives Firebase push messages and new FCM tokens for the app. For messages that
 * PushMessageManager recognizes as Marketing Cloud pushes, it hands the message to the SDK and
 * also saves a PushMessage row locally, but only when both title and subtitle are present; other
 * messages are ignored here. A new token is saved to SettingsPrefs under "gcmid" before
 * PushHelper.syncStoredToken is called. dispatchMessage is a static entry that sends a message
 * straight to a given push module's PushMessageManager.
 */
package com.melvadex.innisfreeapp.push;

import app.member2.SettingsPrefs;

import app.push.PushHelper;
import app.push.PushMessageReadyListener;

import app.util.AppLog;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.db.PushMessage;
import com.melvadex.innisfreeapp.db.PushRepository;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;

import java.util.Map;

/**
 * === PushMessagingService ((Firebase 메시지 서비스))
 *  - Firebase 메시지 서비스 :
 *  - onNewToken : 새Token 생성 될 때 호출
 *  - onMessageReceived : 부모 클래스 자체의 메소드로 push message를 수신 할 때 호출
 */
public class PushMessagingService extends FirebaseMessagingService {
    public static void dispatchMessage(RemoteMessage message, PushModuleInterface module) {
        passToMessageManager(message, module);
    }

    private static void passToMessageManager(RemoteMessage message, PushModuleInterface module) {
        AppLog.logInfoArgs("SFMC onMessageReceived" + message);
        PushMessageManager pushMessageManager = module.getPushMessageManager();
        pushMessageManager.handleMessage(message);
    }

    private static void sendToSdk(RemoteMessage message, SFMCSdk sdk) {
        sdk.mp(new PushMessageReadyListener(message));
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        if (PushMessageManager.isMarketingCloudPush(message)) {

            // The SDK hand-off happens before the title and subtitle check below, so incomplete
            // messages still reach the SDK even though they are never stored.
            SFMCSdk.requestSdk(sdk -> sendToSdk(message, sdk));

            Map<String, String> data = message.getData(); //key-value data
            AppLog.logInfoArgs("SFMC message.getData()" + data);

            // Payload keys map to columns as follows: "_mediaUrl" to mediaUrl and "_od" to url.
            // Missing keys leave the field null, and every new row starts unread.
            PushMessage pm = new PushMessage();
            pm.alert = data.get("alert");
            pm.title = data.get("title");
            pm.subtitle = data.get("subtitle");
            pm.mediaUrl = data.get("_mediaUrl");
            pm.url = data.get("_od");
            pm.read = false;

            String title = pm.title;
            String subTitle = pm.subtitle;

            // A message with an empty title or subtitle is not stored locally.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle)) {
                return;
            }

            PushRepository db = new PushRepository(getApplication());
            db.insert(pm);

        }
    }

    /**
     * == onNewToken ==
     * - 새Token 생성 될 때 호출 (FCM token)
     */
    @Override
    public void onNewToken(@NonNull String token) {
        AppLog.logInfoArgs("SFMC onNewToken : " + token);

        // The token is saved first, so the stored value already holds the new token when
        // syncStoredToken runs.
        SettingsPrefs.putString("gcmid", token);

        PushHelper.syncStoredToken();
    }
}
