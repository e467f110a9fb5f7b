// Stand-in for the push SDK's missing internals (com.valtarel.sdk): the app's push settings (PushSettings is this
// one), read from the app's resources res/values/push_sdk.xml and its manifest, and the receipts still to send.
package com.valtarel.sdk.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtarel.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoUtil {
    public static final String PREF_PENDING_READ = "pending_read_messages";
    public static final String THUMBNAIL_FILE = "push_thumbnail.png";

    private AppInfoUtil() {
    }

    private static String str(Context context, int id) {
        return context.getResources().getString(id);
    }

    private static boolean flag(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    public static String getSenderIds(Context context) {
        return str(context, R.string.push_sdk_sender_ids);
    }

    public static String getServerUrl(Context context) {
        return str(context, R.string.push_sdk_server_url);
    }

    public static String getInnerIntent(Context context) {
        String name = str(context, R.string.push_sdk_inner_intent);
        return TextUtils.isEmpty(name) ? null : name;
    }

    public static String getNotificationAction(Context context) {
        return str(context, R.string.push_sdk_noti_action);
    }

    public static String getInterceptorClassName(Context context) {
        return str(context, R.string.push_sdk_interceptor_class);
    }

    public static String getInterceptorAction(Context context) {
        return str(context, R.string.push_sdk_interceptor_action);
    }

    public static String getPushBroadcastAction(Context context) {
        return str(context, R.string.push_sdk_push_action);
    }

    public static String getPushBroadcastReceiver(Context context) {
        return str(context, R.string.push_sdk_push_receiver);
    }

    public static String getClickBroadcastAction(Context context) {
        return str(context, R.string.push_sdk_click_action);
    }

    public static String getClickBroadcastReceiver(Context context) {
        return str(context, R.string.push_sdk_click_receiver);
    }

    public static String getPopupActivity(Context context) {
        return str(context, R.string.push_sdk_popup_activity);
    }

    public static String getFixedMessage(Context context) {
        return str(context, R.string.push_sdk_fixed_message);
    }

    public static String getMqttFlag(Context context) {
        return str(context, R.string.push_sdk_mqtt_flag);
    }

    public static String getMqttRestartFlag(Context context) {
        return str(context, R.string.push_sdk_mqtt_restart_flag);
    }

    public static boolean isBadgeEnabled(Context context) {
        return flag(context, R.bool.push_sdk_badge);
    }

    public static boolean isBadgeAutoCountEnabled(Context context) {
        return flag(context, R.bool.push_sdk_badge_auto_count);
    }

    public static boolean isGroupNotificationEnabled(Context context) {
        return flag(context, R.bool.push_sdk_group);
    }

    public static boolean useNotificationGroup(Context context) {
        return isGroupNotificationEnabled(context);
    }

    public static boolean isNotificationStacked(Context context) {
        return flag(context, R.bool.push_sdk_stacked);
    }

    public static boolean isWakeUpScreen(Context context) {
        return flag(context, R.bool.push_sdk_wakeup);
    }

    public static boolean isPopupToastEnabled(Context context) {
        return flag(context, R.bool.push_sdk_popup_toast);
    }

    public static boolean isPopupOnLauncherOnly(Context context) {
        return flag(context, R.bool.push_sdk_popup_launcher_only);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean isDeclaredInManifest(Context context, String className) {
        return isReceiverDeclared(context, className);
    }

    public static boolean isReceiverDeclared(Context context, Class<?> receiver) {
        return isReceiverDeclared(context, receiver.getName());
    }

    public static boolean isReceiverDeclared(Context context, String className) {
        try {
            context.getPackageManager().getReceiverInfo(new ComponentName(context, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Each member becomes a string extra (nested objects and arrays as their JSON text). */
    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, String.valueOf(json.get(key)));
        }
        return bundle;
    }

    public static void saveThumbnail(Context context, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), THUMBNAIL_FILE))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /** The message ids whose read receipts the server has not taken yet. */
    public static JSONArray getPendingReadMessages(Context context) {
        try {
            String saved = PrefStore.getString(context, PREF_PENDING_READ);
            return TextUtils.isEmpty(saved) ? new JSONArray() : new JSONArray(saved);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void setPendingReadMessages(Context context, JSONArray ids) {
        PrefStore.putString(context, PREF_PENDING_READ, ids.toString());
    }
}
