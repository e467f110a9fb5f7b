// Stand-in for the push SDK's missing internals (com.valtarel.sdk): builds the SDK's notifications
// (NotificationHelper is this one). A tap goes as a broadcast to the app's click receiver (push_sdk_inner_intent)
// with the message's extras; a dismissal tells PushReceiver (badge type 1).
package com.valtarel.sdk.common.util;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.valtarel.sdk.R;
import com.valtarel.sdk.model.PushMessage;
import com.valtarel.sdk.push.PushReceiver;

import java.io.File;

public class NotificationFactory {
    private static final NotificationFactory instance = new NotificationFactory();

    public static NotificationFactory getInstance() {
        return instance;
    }

    public boolean hasForegroundServicePermission(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (Manifest.permission.FOREGROUND_SERVICE.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
        }
        return false;
    }

    /** The channel of that id (made on first use, named after the app). */
    public String getChannelId(Context context, String channelId) {
        String id = "com.valtarel.sdk.channel." + channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(id) == null) {
                nm.createNotificationChannel(new NotificationChannel(id, AppInfoUtil.getAppName(context), NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return id;
    }

    public NotificationCompat.Builder createNotification(Context context, Bundle extras, boolean silent, boolean thumbnailLoaded) {
        PushMessage pm = new PushMessage(extras);
        String channel = PrefStore.getString(context, "noti_channel_id");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context, StringUtils.isEmpty(channel) ? "0" : channel))
                .setSmallIcon(getSmallIconResId(context))
                .setContentTitle(formatText(pm.notiTitle))
                .setContentText(formatText(StringUtils.isEmpty(AppInfoUtil.getFixedMessage(context)) ? pm.notiMsg : AppInfoUtil.getFixedMessage(context)))
                .setTicker(pm.notiMsg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(formatText(pm.notiMsg)))
                .setAutoCancel(true)
                .setOnlyAlertOnce(silent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent(context, extras, pm.getNotificationId()))
                .setDeleteIntent(deleteIntent(context, extras, pm.getNotificationId()));
        int color = getAccentColor(context, useColorIcon(pm));
        if (color != 0) {
            builder.setColor(color);
        }
        if (thumbnailLoaded) {
            Bitmap thumbnail = BitmapFactory.decodeFile(new File(context.getCacheDir(), AppInfoUtil.THUMBNAIL_FILE).getPath());
            if (thumbnail != null) {
                builder.setLargeIcon(thumbnail);
            }
        }
        if (AppInfoUtil.useNotificationGroup(context)) {
            builder.setGroup("com.valtarel.sdk.notification_type");
        }
        return builder;
    }

    public NotificationCompat.Builder createImageNotification(Context context, Bundle extras, Bitmap image, boolean thumbnailLoaded) {
        PushMessage pm = new PushMessage(extras);
        return createNotification(context, extras, false, thumbnailLoaded)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(formatText(pm.notiMsg)));
    }

    private PendingIntent contentIntent(Context context, Bundle extras, int requestCode) {
        String inner = AppInfoUtil.getInnerIntent(context);
        Intent intent = inner != null ? new Intent().setClassName(context, inner) : new Intent();
        intent.setAction(AppInfoUtil.getNotificationAction(context));
        if (inner == null) {
            intent.setPackage(context.getPackageName());
        }
        intent.putExtras(extras);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent deleteIntent(Context context, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtras(extras);
        intent.putExtra("pushreceiver.badge.type", 1);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The drawable named by push_sdk_small_icon, else the app's icon. */
    public int getSmallIconResId(Context context) {
        int id = context.getResources().getIdentifier(context.getString(R.string.push_sdk_small_icon), "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getApplicationInfo().icon;
        }
        return id != 0 ? id : android.R.drawable.stat_notify_chat;
    }

    public boolean useColorIcon(PushMessage pushMessage) {
        return "Y".equals(pushMessage.colorIconYn);
    }

    public int getAccentColor(Context context) {
        return context.getResources().getColor(R.color.push_sdk_accent_color, null);
    }

    /** A colour icon keeps its own colours: no accent then. */
    public int getAccentColor(Context context, boolean isColorDrawable) {
        return isColorDrawable ? 0 : getAccentColor(context);
    }

    /** The large icon: the pushed image cut to a square, or none. */
    public Bitmap getLargeIconBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /** White on a dark accent, dark grey on a light or no accent. */
    public int getIconTintColor(int backgroundColor) {
        if (backgroundColor == 0) {
            return Color.DKGRAY;
        }
        double luminance = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) + 0.114 * Color.blue(backgroundColor)) / 255;
        return luminance < 0.5 ? Color.WHITE : Color.DKGRAY;
    }

    /** The expanded layout's app name, and its loading text until the first image is there. */
    public void applyExpandedView(Context context, RemoteViews view, int smallIconResId, Bitmap bitmap) {
        view.setTextViewText(R.id.notification_textview_appName, AppInfoUtil.getAppName(context));
        view.setImageViewResource(R.id.notification_imageview_appIcon, smallIconResId);
        view.setViewVisibility(R.id.notification_textview_loading, bitmap == null ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
