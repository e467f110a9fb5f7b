// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk. A Marketing Cloud push carries "_sid" = "SFMC"; handleMessage shows its notification on the device.
package com.salesforce.marketingcloud.messages.push;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PushMessageManager {
    public static final String CHANNEL_ID = "com.salesforce.marketingcloud.DEFAULT_CHANNEL";
    private static final AtomicInteger nextId = new AtomicInteger(1000);

    private final Context context;
    private final NotificationCustomizationOptions options;
    private volatile String pushToken;

    public PushMessageManager(Context context, NotificationCustomizationOptions options) {
        this.context = context;
        this.options = options;
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    public void setPushToken(String token) {
        pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Shows the message's notification; false when it is not a Marketing Cloud push or has no alert. */
    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message)) {
            return false;
        }
        Map<String, String> data = message.getData();
        NotificationMessage nm = new NotificationMessage(data);
        if (TextUtils.isEmpty(nm.alert())) {
            return false;
        }
        android.app.NotificationManager manager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Marketing",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = nextId.incrementAndGet();
        PendingIntent contentIntent = options != null && options.launchIntentProvider != null
                ? options.launchIntentProvider.getNotificationPendingIntent(context, nm) : null;
        if (contentIntent == null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                contentIntent = PendingIntent.getActivity(context, id, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(options != null && options.smallIconResId != 0 ? options.smallIconResId
                        : context.getApplicationInfo().icon)
                .setContentTitle(TextUtils.isEmpty(nm.title()) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : nm.title())
                .setContentText(nm.alert())
                .setSubText(nm.subTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(nm.alert()))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
        return true;
    }
}
