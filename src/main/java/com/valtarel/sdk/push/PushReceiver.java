/*
 * Handles broadcasts for incoming push messages and for badge and notification upkeep. onReceive
 * splits on the action: badge actions, selected by a type extra from 1 to 5, adjust the stored
 * badge count, clear notifications or refresh the group summary. Every other action except the
 * C2DM registration one is treated as a push: its MQTT JSON payload is merged into the extras and
 * passed to onPushMessage. A new push is forwarded to an app-configured receiver, deduplicated by
 * msgId, filtered by notification flags and a do-not-disturb window, then run through
 * loadNotiImage, loadThumbnail and showNotificationStyle. That chain ends in either a foreground
 * service or showNotification, with image results carried between its asynchronous steps in
 * instance fields.
 */
package com.valtarel.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.valtarel.sdk.db.MessageDatabase;
import com.valtarel.sdk.network.ErrorFormatter;
import com.valtarel.sdk.network.RequestManager;
import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.Logger;
import com.valtarel.sdk.common.util.TimeUtils;
import com.valtarel.sdk.common.util.StringUtils;
import com.valtarel.sdk.common.util.NotificationFactory;
import com.valtarel.sdk.common.util.VersionUtils;
import com.valtarel.sdk.common.util.PrefStore;
import com.valtarel.sdk.model.PushMessage;
import com.valtarel.sdk.model.PushMessageRecord;
import com.valtarel.sdk.push.mqtt.RestartReceiver;
import com.valtarel.sdk.view.BitmapCache;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Recreated on every onReceive. The badge helpers read it, so they rely on onReceive having
     * run first on this instance.
     */
    private PrefStore prefs;
    /**
     * The no-argument constructor binds this to the looper of the thread that builds the receiver.
     * It is used only to post the delayed wake-lock release.
     */
    private final Handler handler = new Handler();
    /**
     * Big picture for the notification. It is reset to null in each onReceive and filled by the
     * loadNotiImage callback before buildAndShowNotification reads it.
     */
    private Bitmap notiImage;
    /**
     * Static, so the most recently loaded thumbnail is shared across receiver instances; it is
     * also passed to AppInfoUtil.saveThumbnail.
     */
    private static Bitmap thumbnailImage;

    /**
     * Set to true only by successful image callbacks, and they decide which NotificationFactory
     * builder buildAndShowNotification uses. Unlike notiImage, onReceive does not reset them.
     */
    private boolean notiImageLoaded = false;
    private boolean thumbnailLoaded = false;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Posted 30 seconds after the lock is acquired. The isHeld check matters because releasing a
     * wake lock that is not held throws a RuntimeException.
     */
    private final Runnable releaseWakeLockTask = new Runnable() {
        @Override
        public void run() {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Logger.info("onReceive() -> " + intent.toString());

        // Must come before any badge call below, since incrementBadge, decrementBadge and
        // updateBadgeCount all go through prefs.
        prefs = new PrefStore(context);
        // Clears the picture left by a previous message, so a failed load does not reuse an old
        // bitmap.
        notiImage = null;

        // Registration broadcasts are ignored entirely; every other action is either a badge
        // command or a push.
        if (!intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            if (intent.getAction().equals("pushreceiver.badge.action")) {
                // Types: 1 dismissal with rate limiting, 2 click, 3 set an explicit count, 4
                // clear, 5 increment. Unknown types, including the default 0, do nothing.
                switch (intent.getIntExtra("pushreceiver.badge.type", 0)) {
                    case 1:
                        // Rate limit on dismissals. The stored time marks the start of a 5-second
                        // window and countInTime counts decrements in it. For example, with the
                        // window starting at t=10000, a dismissal at t=13000 is within 5000 ms, so
                        // while the count is 40 or less it decrements and bumps the count. Once
                        // the count is past 40, the badge is reset to zero and the window
                        // restarts.
                        long last_time = prefs.getLong("pushreceiver.badge.type.time");
                        Date current = new Date();
                        long current_time = current.getTime();

                        int countInTime = prefs.getIntValue("pushreceiver.badge.update.countInTime");
                        // A stored time of 0 means no window has started yet, so this first
                        // dismissal opens one.
                        if (last_time != 0) {
                            if ((current_time - last_time) < 5000) {
                                if (countInTime <= 40) {
                                    decrementBadge(context);
                                    prefs.putInt("pushreceiver.badge.update.countInTime", countInTime + 1);
                                } else {
                                    // With false, clearNotifications only resets the badge to 0
                                    // and leaves posted notifications alone.
                                    clearNotifications(context, false);
                                    prefs.putLong("pushreceiver.badge.type.time", current_time);
                                    prefs.putInt("pushreceiver.badge.update.countInTime", 0);
                                }
                            } else {
                                // The window has expired, so a new one starts now with the count
                                // back at 0.
                                decrementBadge(context);
                                prefs.putLong("pushreceiver.badge.type.time", current_time);
                                prefs.putInt("pushreceiver.badge.update.countInTime", 0);
                            }
                        } else {
                            prefs.putLong("pushreceiver.badge.type.time", current_time);
                            prefs.putInt("pushreceiver.badge.update.countInTime", countInTime + 1);
                            decrementBadge(context);
                        }

                        // Silent: the summary is not re-posted, but it is still cancelled when no
                        // grouped notifications remain.
                        updateGroupSummary(context, true, intent.getExtras());
                        break;
                    case 2:
                        sendClickEvent(context, intent.getExtras());

                        // The "com.valtarel.sdk.push" extra is set to "A" or "S" only by
                        // showNotificationStyle for service-shown notifications. Only clicks on
                        // ordinary notifications decrement the badge here.
                        if (TextUtils.isEmpty(intent.getStringExtra("com.valtarel.sdk.push"))) {
                            decrementBadge(context);
                        }

                        updateGroupSummary(context, true, intent.getExtras());
                        break;
                    case 3:
                        updateBadgeCount(context, intent.getIntExtra("pushreceiver.badge.extra", 0));
                        break;
                    case 4:
                        // The extra chooses between cancelling all notifications plus resetting
                        // the badge, or resetting the badge only.
                        clearNotifications(context, intent.getBooleanExtra("pushreceiver.badge.extra", false));
                        break;
                    case 5:
                        // Unlike the silent refreshes above, this posts the group summary.
                        incrementBadge(context);
                        updateGroupSummary(context, false, intent.getExtras());
                        break;
                }
            } else {

                // message type parsing for mqtt
                try {
                    // The payload is expected to be a JSON object. If the extra is absent or not
                    // valid JSON, the exception is only logged and the intent's own extras are
                    // used unchanged.
                    String message = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
                    Logger.info("onReceive() message : " + message);
                    JSONObject jsonObj = new JSONObject(message);
                    intent.putExtras(AppInfoUtil.jsonToBundle(jsonObj));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

                // Logging only: any action that reaches this branch goes on to onPushMessage.
                if (intent.getAction().equals("org.mosquitto.android.mqtt.MSGRECVD")) {
                    Logger.info("onReceive:receive from private server");
                } else if (intent.getAction().equals("com.google.android.fcm.intent.RECEIVE")) {
                    Logger.info("onReceive:receive from FCM(GCM)");
                }

                onPushMessage(context, intent);
            }
        }
    }

    private void onPushMessage(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A time-derived id is stamped into the extras, so every PushMessage rebuilt from them
        // later shares it.
        extras.putInt("notificationId", generateNotificationId());

        PushMessage pushMsg = new PushMessage(extras);

        Logger.debug("onPushMessage pushMsg : " + pushMsg.toString());

        // custom parsing
        String myUserDefinedBroadcast = AppInfoUtil.getPushBroadcastAction(context);
        // Forwarding happens before validation and deduplication, so the configured receiver gets
        // every push, including incomplete or repeated ones.
        String myUserDefinedBroadcastReceiver = AppInfoUtil.getPushBroadcastReceiver(context);

        if (!TextUtils.isEmpty(myUserDefinedBroadcastReceiver)) {
            if (AppInfoUtil.isReceiverDeclared(context, myUserDefinedBroadcastReceiver)) {
                Intent newIntent = null;
                try {
                    // The explicit intent targets the named receiver class directly when it can be
                    // loaded in this process.
                    Class<?> clazz = Class.forName(myUserDefinedBroadcastReceiver);
                    newIntent = new Intent(context, clazz).putExtras(extras);
                    newIntent.setAction(myUserDefinedBroadcast);
                } catch (ClassNotFoundException e1) {
                    Logger.info("cannot found (" + myUserDefinedBroadcastReceiver + ")");
                }

                // Fallback when the class cannot be loaded: an implicit broadcast limited to this
                // app's package by setPackage.
                if (newIntent == null) {
                    newIntent = new Intent(myUserDefinedBroadcast).putExtras(extras);
                    newIntent.setPackage(context.getPackageName());
                }

                if (newIntent != null) {
                    newIntent.addCategory(context.getPackageName());
                    context.sendBroadcast(newIntent);
                }
            } else {
                Logger.warn("you must declare " + myUserDefinedBroadcastReceiver + " on your AndroidManifest.xml first");
            }
        }

        // All four fields are required to show anything. A message missing one is treated as a
        // non-display message and may trigger an MQTT restart.
        if (StringUtils.isEmpty(pushMsg.msgId)
                || StringUtils.isEmpty(pushMsg.notiTitle)
                || StringUtils.isEmpty(pushMsg.notiMsg)
                || StringUtils.isEmpty(pushMsg.msgType)) {
            Logger.info("msgId or notiTitle or notiMsg or msgType is null");
            // The MQTT connection is restarted only when both the MQTT flag and the restart flag
            // are "Y".
            if ("Y".equals(AppInfoUtil.getMqttFlag(context)) &&
                    "Y".equals(AppInfoUtil.getMqttRestartFlag(context))) {
                // process restart
                Intent restartIntent = new Intent(context, RestartReceiver.class);
                restartIntent.setAction("MQTT.FORCE_START");
                context.sendBroadcast(restartIntent);
            }

            return;
        }

        // check exist push message
        MessageDatabase messageDb = MessageDatabase.getInstance(context);
        // Deduplication: a msgId that is already stored ends processing, so a redelivered push is
        // never shown twice.
        PushMessageRecord existMsg = messageDb.selectMessage(pushMsg.msgId);
        if (existMsg == null || !existMsg.msgId.equals(pushMsg.msgId)) {

            Logger.info("msg inserted");

            // A new message is stored as unread and unclicked with status "0".
            PushMessageRecord msg = new PushMessageRecord();
            msg.readYn = "N";
            msg.clickYn = "N";
            msg.expireDate = "999999";
            msg.status = "0";
            msg.msgId = pushMsg.msgId;

            messageDb.insertMessage(msg);
        } else {
            Logger.info("already exist msg");
            return;
        }

        // check notification setting
        Logger.info("NOTI FLAG : " + PrefStore.getString(context, "noti_flag"));
        // Either the general notification flag or the marketing flag being "Y" is enough to
        // continue.
        if ("Y".equals(PrefStore.getString(context, "noti_flag"))
                || "Y".equals(PrefStore.getString(context, "mkt_flag"))) {

            // check do not disturb(etq)
            boolean isDoNotDisturb = isInDoNotDisturb(PrefStore.getString(context, "etq_start"), PrefStore.getString(context, "etq_end"));
            Logger.info("DoNotDisturb is activated : " + isDoNotDisturb);

            if (!isDoNotDisturb) {
                // Only when enabled, and only if the screen is off, is a screen-waking lock taken;
                // it is released by releaseWakeLockTask.
                if (AppInfoUtil.isWakeUpScreen(context)) {
                    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(
                            PowerManager.SCREEN_DIM_WAKE_LOCK |
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP,
                            "myapp:tag"
                    );

                    if (!powerManager.isScreenOn()) {

                        wakeLock.acquire();
                        handler.postDelayed(releaseWakeLockTask, 30 * 1_000); // 30초 뒤 반환
                    }
                }

                // notification background image loading
                loadNotiImage(context, extras);

                Logger.info("ALERT FLAG : " + PrefStore.getString(context, "alert_flag"));
                Logger.info("NOT POPUP FLAG : " + pushMsg.popupFlag);

                // check realtime popup option
                if ("Y".equals(pushMsg.popupFlag) && "Y".equals(PrefStore.getString(context, "alert_flag"))) {
                    showPopupActivity(context, extras);
                }
            }
        }
    }

    private boolean hasValidImage(Bundle extras) {
        try {
            if (VersionUtils.isSupportedOsVersion() == false) {
                throw new Exception("wrong os version");
            }

            String imageUrl = extras.getString("notiImg");

            Logger.info("notiImg:" + imageUrl);

            if (imageUrl == null || "".equals(imageUrl)) {
                throw new Exception("no image type");
            }

            if (imageUrl.indexOf("http") == -1) {
                throw new Exception("no image type");
            }

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false unless both bounds are set. Otherwise the current local time is formatted as
     * "HHmm", so 23:05 becomes "2305", and TimeUtils.isInTimeRange compares it with the start and
     * end strings.
     */
    private boolean isInDoNotDisturb(String etqFrom, String etqTo) {
        if (!TextUtils.isEmpty(etqFrom) && !TextUtils.isEmpty(etqTo)) {
            // check do not disturb
            Date currentTime = new Date();
            String currentDate = new SimpleDateFormat("HHmm").format(currentTime);

            return TimeUtils.isInTimeRange(etqFrom, etqTo, currentDate);
        } else {
            return false;
        }
    }

    /**
     * Every normal path ends in loadThumbnail. If setting up the request throws, the exception is
     * only logged and the chain stops there for this message.
     */
    private void loadNotiImage(Context context, Bundle extras) {
        if (hasValidImage(extras)) {
            try {
                RequestQueue requestQueue = RequestManager.getInstance().getRequestQueue();
                // Each call builds a new ImageLoader and BitmapCache on the shared RequestManager
                // queue.
                ImageLoader imageLoader = new ImageLoader(requestQueue,
                        new BitmapCache()
                );

                imageLoader.get(extras.getString("notiImg"),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean arg1) {
                                // Volley's ImageLoader can call onResponse first with a null
                                // bitmap while the request is pending. The null checks make the
                                // chain continue only once the real bitmap arrives.
                                if (response != null) {
                                    if (response.getBitmap() != null) {
                                        notiImageLoaded = true;
                                        notiImage = response.getBitmap();

                                        loadThumbnail(context, extras);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error("onErrorResponse:" + ErrorFormatter.getInstance(context).getErrorMessage(error));

                                // A failed image still leads to a notification, just without the
                                // big picture.
                                loadThumbnail(context, extras);
                            }
                        }
                );

            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else {
            loadThumbnail(context, extras);
        }
    }

    /**
     * Same pattern as loadNotiImage, keyed on the "thumbnail" extra. Each normal path ends in
     * showNotificationStyle.
     */
    private void loadThumbnail(Context context, Bundle extras) {
        String thumbnail = extras.getString("thumbnail");

        if (!TextUtils.isEmpty(thumbnail)) {
            try {
                RequestQueue requestQueue = RequestManager.getInstance().getRequestQueue();
                ImageLoader imageLoader = new ImageLoader(requestQueue,
                        new BitmapCache()
                );

                imageLoader.get(thumbnail,
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean arg1) {
                                if (response != null) {
                                    if (response.getBitmap() != null) {
                                        thumbnailLoaded = true;
                                        // A loaded thumbnail is kept in the static field,
                                        // persisted through AppInfoUtil, and marked by
                                        // thumbnailLoaded for the NotificationFactory builders.
                                        thumbnailImage = response.getBitmap();

                                        AppInfoUtil.saveThumbnail(context, thumbnailImage);

                                        showNotificationStyle(context, extras);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error("onErrorResponse:" + ErrorFormatter.getInstance(context).getErrorMessage(error));

                                showNotificationStyle(context, extras);
                            }
                        }
                );

            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else {
            showNotificationStyle(context, extras);
        }
    }

    /**
     * notiType "A" and "S" hand display to the animated or slide foreground service when the
     * permission is declared. All other cases, including a missing permission, fall through to the
     * standard notification.
     */
    private void showNotificationStyle(Context context, Bundle extras) {
        PushMessage pushMessage = new PushMessage(extras);

        if (!TextUtils.isEmpty(pushMessage.notiType)) {
            if ("A".equals(pushMessage.notiType)) { // default animated
                if (NotificationFactory.getInstance().hasForegroundServicePermission(context)) {
                    Intent intent = new Intent(context, NotificationAnimatedService.class);
                    // Fixed ids 236 and 235 give each service a single notification slot. The
                    // marker extra lets a later click keep the badge unchanged.
                    extras.putInt("notificationId", 236);
                    extras.putString("com.valtarel.sdk.push", "A");
                    intent.putExtras(extras);
                    intent.setAction("NotificationAnimatedService.ACTION_START");

                    // From Android O, a background start has to go through startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }

                    // Stacking keeps earlier notifications. Otherwise everything is cancelled and
                    // the badge reset, and the standard notification path is skipped in both
                    // cases.
                    if (AppInfoUtil.isNotificationStacked(context)) {
                        return;
                    }

                    clearNotifications(context, true);
                    return;
                } else {
                    Logger.error("If you want to use NotificationAnimatedService, you must declare FOREGROUND_SERVICE permission in AndroidManifest.xml");
                }
            } else if ("S".equals(pushMessage.notiType)) {
                if (NotificationFactory.getInstance().hasForegroundServicePermission(context)) {
                    Intent intent = new Intent(context, NotificationSlideService.class);
                    extras.putInt("notificationId", 235);
                    extras.putString("com.valtarel.sdk.push", "S");
                    intent.putExtras(extras);
                    intent.setAction("NotificationSlideService.ACTION_START");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }

                    if (AppInfoUtil.isNotificationStacked(context)) {
                        return;
                    }

                    clearNotifications(context, true);
                    return;
                } else {
                    Logger.error("If you want to use NotificationSlideService, you must declare FOREGROUND_SERVICE permission in AndroidManifest.xml");
                }
            }
        }

        buildAndShowNotification(context, extras);
    }

    /**
     * The image builder is used only when the big picture loaded. Either builder is told whether
     * the thumbnail loaded.
     */
    private void buildAndShowNotification(Context context, Bundle extras) {
        showNotification(context, extras, (notiImageLoaded
                ? NotificationFactory.getInstance().createImageNotification(
                        context,
                        extras,
                        notiImage,
                        thumbnailLoaded
                )
                : NotificationFactory.getInstance().createNotification(
                        context,
                        extras,
                        false,
                        thumbnailLoaded
                )).build());
    }

    /**
     * Current millis modulo Integer.MAX_VALUE; for example, 1700000000000 gives 1340435223. The
     * result stays non-negative, and two pushes in the same millisecond get the same id.
     */
    public int generateNotificationId() {
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    /**
     * Order matters. When not stacking, clearing first resets the badge to 0, so after
     * incrementBadge it reads 1. The group summary is refreshed after notify so it counts the new
     * notification.
     */
    private void showNotification(Context context, Bundle extras, Notification notification) {
        PushMessage pushMessage = new PushMessage(extras);
        NotificationManager notifier = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // clear existing notifications unless stacking is enabled
        if (!AppInfoUtil.isNotificationStacked(context)) {
            clearNotifications(context, true);
        }

        // The id is the one stamped in onPushMessage, so each stacked message gets its own slot.
        notifier.notify(pushMessage.getNotificationId(), notification);

        // group summary
        updateGroupSummary(context, false, extras);

        incrementBadge(context);
    }

    /**
     * Only counts when auto-counting is enabled. It reads the last stored count, so 3 becomes 4.
     */
    private void incrementBadge(Context context) {
        //증가
        if (AppInfoUtil.isBadgeAutoCountEnabled(context)) {
            int cur = prefs.getInt("pref_badge_count", 0);
            updateBadgeCount(context, cur + 1);
        }
    }


    private void decrementBadge(Context context) {
        //감소
        if (AppInfoUtil.isBadgeAutoCountEnabled(context)) {
            int cur = prefs.getInt("pref_badge_count", 0);
            // Floors at 0: a stored 0 stays 0 instead of going negative.
            updateBadgeCount(context, cur > 0 ? (cur - 1) : 0);
        }
    }

    /**
     * The count is stored and broadcast only when badges are enabled. From Android O it is forced
     * to 0 first: a request for 4 stores and broadcasts 4 on API 25 but 0 on API 26.
     */
    private void updateBadgeCount(Context context, int badgeCnt) {
        if (AppInfoUtil.isBadgeEnabled(context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                prefs.putInt("pref_badge_count", badgeCnt);
            } else {
                badgeCnt = 0;
                prefs.putInt("pref_badge_count", badgeCnt);
            }

            // The launcher component is needed for the broadcast extras. Without a launch intent
            // the count is only stored.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

            if (intent != null) {
                ComponentName componentName = intent.getComponent();
                Intent newIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                newIntent.putExtra("badge_count_package_name", componentName.getPackageName());
                newIntent.putExtra("badge_count_class_name", componentName.getClassName());
                newIntent.putExtra("badge_count", badgeCnt);

                Logger.debug("badge : " + badgeCnt + " package : " + componentName.getPackageName() + " class : " + componentName.getClassName());

                context.sendBroadcast(newIntent);
            }
        }
    }

    /**
     * Returns true only when the screen is unlocked and the foreground package looks like a
     * launcher or lock screen, is one of a few fixed package names, or is this app itself.
     */
    @SuppressLint("DefaultLocale")
    private boolean isLauncherOnTop(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        boolean isShowPopup = false;
        boolean lockedScreen = false;

        // isKeyguardLocked is used from Android P, inKeyguardRestrictedInputMode before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lockedScreen = keyguardManager.isKeyguardLocked();
        } else {
            lockedScreen = keyguardManager.inKeyguardRestrictedInputMode();
        }

        if (!lockedScreen) {
            Logger.debug("screen is unlocked");
        } else {
            Logger.debug("screen is locked");
        }

        // the top package is only checked on an unlocked screen
        if (!lockedScreen) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            String packageName = "";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager.RunningAppProcessInfo currentInfo = null;

                try {
                    // processState is read by reflection. If the field does not exist, the
                    // exception is logged and the package name stays empty, which yields false.
                    Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                    List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();

                    // Only foreground-importance processes are checked. The first one in the top
                    // state wins, and its processName is used as the package name.
                    for (ActivityManager.RunningAppProcessInfo app : appList) {
                        if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            Integer state = null;

                            try {
                                state = field.getInt(app);
                            } catch (IllegalAccessException e) {
                                Logger.error(e.getMessage());
                            } catch (IllegalArgumentException e) {
                                Logger.error(e.getMessage());
                            }

                            // 2: process state of the top activity
                            if (state != null && state == 2) {
                                currentInfo = app;
                                break;
                            }
                        }
                    }
                } catch (NoSuchFieldException e) {
                    Logger.error(e.getMessage());
                }

                if (currentInfo != null) {
                    packageName = currentInfo.processName;
                }
            } else {
                // Before Lollipop, the first entry of getRunningTasks is taken as the top
                // activity.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                packageName = componentInfo.getPackageName();
            }

            Logger.error("TOP Activity : " + packageName);

            // "launcher" and "locker" are matched as lowercase substrings anywhere in the name;
            // the other names must match exactly.
            if (packageName.toLowerCase().indexOf("launcher") != -1
                    || packageName.toLowerCase().indexOf("locker") != -1
                    || packageName.equals("com.google.android.googlequicksearchbox")
                    || packageName.equals("com.cashslide")
                    || packageName.equals("com.kakao.home")
                    || packageName.equals(context.getPackageName())) {
                isShowPopup = true;
            }
        }

        return isShowPopup;
    }

    /**
     * The badge is always reset to 0. Posted notifications are cancelled only when isAllClear is
     * true.
     */
    private void clearNotifications(Context context, boolean isAllClear) {
        if (isAllClear) {
            NotificationManager notifier = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notifier.cancelAll();
        }

        updateBadgeCount(context, 0);
    }

    /**
     * Does nothing up to Android M, or when grouping is disabled. The summary has the fixed id
     * 30000 and is posted only when at least one grouped notification remains.
     */
    protected void updateGroupSummary(Context context, boolean isSilent, Bundle extras) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return;
        }

        if (AppInfoUtil.isGroupNotificationEnabled(context)) {
            NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] statusBarNotifications = notifier.getActiveNotifications();

            // The count starts from all active notifications. Those whose group key is non-empty
            // but lacks the SDK group name are subtracted, as is the summary itself. For example,
            // a summary plus two SDK notifications gives 3 - 1 = 2, so the summary is kept.
            int statusBarNotificationCount = statusBarNotifications.length;
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (!TextUtils.isEmpty(statusBarNotification.getGroupKey())) {

                    if (!statusBarNotification.getGroupKey().contains("com.valtarel.sdk.notification_type")) {
                        statusBarNotificationCount--;
                    }

                    // The double negation means the id is 30000, so the summary never counts
                    // itself.
                    if (!(statusBarNotification.getId() != 30000)) {
                        statusBarNotificationCount--;
                    }
                }
            }

            if (statusBarNotificationCount >= 1) {
                String channelId = PrefStore.getString(context, "noti_channel_id");
                if (StringUtils.isEmpty(channelId)) {
                    // "0" is the channel key used when none has been stored.
                    channelId = "0";
                }

                Notification.Builder builder;

                // From Android O the builder needs a channel id, resolved through
                // NotificationFactory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, NotificationFactory.getInstance().getChannelId(context, channelId));
                    builder.setPriority(Notification.PRIORITY_MIN);
                } else {
                    builder = new Notification.Builder(context);
                    builder.setPriority(Notification.PRIORITY_MAX);
                }

                builder.setContentTitle(AppInfoUtil.getAppName(context))
                        .setContentText("새로운 메시지가 있습니다")
                        .setGroup("com.valtarel.sdk.notification_type")
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setGroupSummary(true);

                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

                // Each line is the ticker text of an active notification other than the summary.
                // This includes notifications outside the group.
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    if (statusBarNotification.getId() != 30000) {
                        inboxStyle.addLine(statusBarNotification.getNotification().tickerText);
                    }
                }

                builder.setStyle(inboxStyle);

                int smallIconResId = NotificationFactory.getInstance().getSmallIconResId(context);

                builder.setSmallIcon(smallIconResId);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PushMessage pushMessage = new PushMessage(extras);

                    boolean isColorDrawable = NotificationFactory.getInstance().useColorIcon(pushMessage);

                    int color = NotificationFactory.getInstance().getAccentColor(context, isColorDrawable);
                    // A color of 0 means none was resolved, so the builder's default is kept.
                    if (color != 0) {
                        builder.setColor(color);
                    }
                }

                // A silent refresh builds the summary but does not post it. The cancel below still
                // runs when the count drops under 1, whatever isSilent is.
                if (!isSilent) {
                    notifier.notify(30000, builder.build());
                }

            } else {
                notifier.cancel(30000);
            }
        }
    }

    /**
     * Mirrors the push forwarding in onPushMessage, but uses the click action and receiver
     * settings and logs an undeclared receiver as an error.
     */
    private void sendClickEvent(Context context, Bundle extras) {
        // custom parsing
        String myUserDefinedBroadcast = AppInfoUtil.getClickBroadcastAction(context);
        String myUserDefinedBroadcastReceiver = AppInfoUtil.getClickBroadcastReceiver(context);

        if (!TextUtils.isEmpty(myUserDefinedBroadcastReceiver)) {
            if (AppInfoUtil.isReceiverDeclared(context, myUserDefinedBroadcastReceiver)) {
                Intent newIntent = null;
                try {
                    Class<?> clazz = Class.forName(myUserDefinedBroadcastReceiver);
                    newIntent = new Intent(context, clazz).putExtras(extras);
                    newIntent.setAction(myUserDefinedBroadcast);
                } catch (ClassNotFoundException e1) {
                    Logger.info("cannot found (" + myUserDefinedBroadcastReceiver + ")");
                }

                if (newIntent == null) {
                    newIntent = new Intent(myUserDefinedBroadcast).putExtras(extras);
                    newIntent.setPackage(context.getPackageName());
                }

                Logger.info("sendClickEvent " + newIntent.toString());

                context.sendBroadcast(newIntent);
            } else {
                Logger.error("you must declare " + myUserDefinedBroadcastReceiver + " on your AndroidManifest.xml first");
            }
        }
    }

    /**
     * msgType "T" shows a toast when toast popups are enabled. Otherwise the configured popup
     * activity is launched, and an unset or unloadable class name quietly skips it.
     */
    private void showPopupActivity(Context context, Bundle extras) {
        try {
            PushMessage pushMessage = new PushMessage(extras);

            if (AppInfoUtil.isPopupToastEnabled(context) && pushMessage.msgType.equals("T")) {
                Toast.makeText(context, pushMessage.notiMsg, Toast.LENGTH_SHORT).show();
            } else {
                String pushPopupActivity = AppInfoUtil.getPopupActivity(context);
                if (StringUtils.isEmpty(pushPopupActivity)) {
                    return;
                }

                Class<?> clazz = null;
                try {
                    clazz = Class.forName(pushPopupActivity);
                } catch (ClassNotFoundException e1) {
                    Logger.info("PopupActivity is not set or cannot found (" + pushPopupActivity + ")");
                    return;
                }

                Logger.info("pushPopupActivity :" + pushPopupActivity);

                Intent intent = new Intent(context, clazz);
                // NEW_TASK is needed to start an activity from a receiver context. NO_HISTORY
                // keeps the popup off the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtras(extras);

                // With the launcher-only option on, the popup opens only when isLauncherOnTop
                // returns true.
                if (!AppInfoUtil.isPopupOnLauncherOnly(context) || isLauncherOnTop(context)) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
