/*
 * Handles Firebase Cloud Messaging callbacks. It stores each non-empty registration token and
 * routes incoming data messages to broadcast receivers. onMessageReceived first offers the
 * payload, as a Bundle, to an app-configured interceptor when one is named, then tries to forward
 * it to PushReceiver. Both routes read their settings through AppInfoUtil and broadcast only when
 * the target is declared in the manifest.
 */
package com.valtarel.sdk.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.Logger;
import com.valtarel.sdk.common.util.PrefStore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService {

    @Override
    public void onSendError(String msgID, Exception exception) {
        Logger.info("onSendError() " + msgID + ", " + exception.toString());
        super.onSendError(msgID, exception);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A null or empty token returns early, so the stored id is never overwritten with a blank.
        if (TextUtils.isEmpty(token)) {
            Logger.info("onNewToken() token is null");
            return;
        }

        // Saved under "registration_id" for other code to read through PrefStore.
        PrefStore.putString(getApplicationContext(), "registration_id", token);
        Logger.info("onNewToken, registration ID = " + token);
    }

    @Override
    public void onMessageSent(String msgID) {
        Logger.info("onMessageSent() " + msgID);
        super.onMessageSent(msgID);
    }

    /**
     * data is the Bundle form of the message data, built by onMessageReceived before this is
     * called.
     */
    private void dispatchToReceiver(Bundle data, RemoteMessage remoteMessage) {
        // Messages with an empty data map are logged and not dispatched.
        if (remoteMessage.getData().size() > 0) {
            Intent innerIntent = null;
            String act = AppInfoUtil.getInterceptorAction(getApplicationContext());
            String interceptorName = AppInfoUtil.getInterceptorClassName(getApplicationContext());

            if (!TextUtils.isEmpty(interceptorName)) {
                boolean isDeclaredInAndroidManifest = AppInfoUtil.isDeclaredInManifest(getApplicationContext(), interceptorName);

                if (isDeclaredInAndroidManifest) {
                    try {
                        // When the interceptor class can be loaded, the broadcast is explicit and
                        // goes to that component.
                        Class interceptorClass = Class.forName(interceptorName);
                        innerIntent = new Intent(getApplicationContext(), interceptorClass).putExtras(data);
                        innerIntent.setAction(act);
                    } catch (ClassNotFoundException e) {
                        Logger.info("NotificationInterceptor is not set or cannot found (" + interceptorName + ")");
                    }

                    // If loading failed, the fallback is an implicit broadcast carrying only the
                    // configured action, delivered to whatever receivers filter on it.
                    if (innerIntent == null) {
                        Logger.debug("innerIntent == null");
                        innerIntent = new Intent(act).putExtras(data);
                    }

                    // The whole RemoteMessage travels as a Parcelable extra next to the flattened
                    // Bundle extras.
                    innerIntent.putExtra("remoteMessage", remoteMessage);
                    sendBroadcast(innerIntent);
                } else {
                    Logger.warn("you must declare " + interceptorName + " on your AndroidManifest.xml first");
                }
            }
        } else {
            Logger.info("RemoteMessage's data is null, getFrom=" + remoteMessage.getFrom());
        }
    }

    private void forwardToPushReceiver(RemoteMessage remoteMessage) {
        String senderIds = AppInfoUtil.getSenderIds(this);

        // senderIds is a single string, so this is a substring test: the sender passes when its id
        // appears anywhere in the configured value.
        if (senderIds.contains(remoteMessage.getFrom())) {
            boolean isDeclaredInAndroidManifest = AppInfoUtil.isReceiverDeclared(getApplicationContext(), PushReceiver.class);

            if (isDeclaredInAndroidManifest) {
                Intent pushIntent = new Intent(getApplicationContext(), PushReceiver.class);
                // The explicit component, the action and a category set to the app's package name
                // together address the broadcast.
                pushIntent.setAction("com.google.android.fcm.intent.RECEIVE");
                pushIntent.addCategory(getApplication().getPackageName());
                // The data map is sent as one JSON string rather than as separate extras.
                pushIntent.putExtra("org.mosquitto.android.mqtt.MSG", new JSONObject(remoteMessage.getData()).toString());
                pushIntent.putExtra("message_id", remoteMessage.getMessageId());
                sendBroadcast(pushIntent);
            } else {
                Logger.error("you must declare " + PushReceiver.class.getCanonicalName() + " on your AndroidManifest.xml first");
            }
        } else {
            Logger.error("No Match SenderID from:" + remoteMessage.getFrom() + " set:" + senderIds);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception in either route is caught and printed; one thrown while building or
        // dispatching the interceptor Bundle also skips forwardToPushReceiver.
        try {
            Logger.info("FCM OnMessageReceived From : " + remoteMessage.getFrom() + "\npayload : " + remoteMessage.getData());
            String custInterceptorName = AppInfoUtil.getInterceptorClassName(getApplicationContext());

            if (!TextUtils.isEmpty(custInterceptorName)) {
                Bundle data = AppInfoUtil.jsonToBundle(new JSONObject(remoteMessage.getData()));
                dispatchToReceiver(data, remoteMessage);
            }

            // Runs whether or not an interceptor was configured or received the message.
            forwardToPushReceiver(remoteMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
