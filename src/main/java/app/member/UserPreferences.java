/*
 * Stores member tagging values as strings in one private preferences file. Each public getter and
 * setter passes a fixed key to getString, getStringWithDefault or putValue, and these go through
 * getPreferences. A null context or key turns reads into "" and writes into no-ops.
 */
package app.member;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserPreferences {

    public static String getDeviceCid(Context context) {
        // Returns "" when the key was never stored.
        return getString(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "device_cid");
    }

    public static void setDeviceCid(Context context, String deviceCid) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "device_cid", deviceCid);
    }

    public static void setCustomerLevel(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "customer_level", value);
    }

    public static void setEmployee(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "is_employee", value);
    }

    public static void setMembershipPlus(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "is_membership_plus", value);
    }

    public static void setLoginStatus(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_status", value);
    }

    public static void setLoginType(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_type", value);
    }

    public static String getLoginStatus(Context context) {
        return getString(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_status");
    }

    public static String getLoginType(Context context) {
        return getString(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_type");
    }

    public static String getDeviceSid(Context context) {
        return getString(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "device_sid");
    }

    public static void setDeviceSid(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "device_sid", value);
    }

    public static String getServerEnv(Context context) {
        // Unlike the other getters, an unset server_env reads as "PRD"; a null context or key
        // still yields "".
        return getStringWithDefault(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "server_env", "PRD");
    }

    public static void setServerEnv(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "server_env", value);
    }

    public static void setSubscription(Context context, String value) {
        // The key here is "Subscription" with a capital S, so any reader of this value must use
        // that exact spelling.
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "Subscription", value);
    }

    public static void setAge(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "age", value);
    }

    public static void setGender(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "gender", value);
    }

    public static void setYearOfBirth(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "year_of_birth", value);
    }

    public static void setCustomerProfileNumber(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "customer_profile_number", value);
    }

    public static void setCustomerProfileId(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "customer_profile_id", value);
    }

    public static void setBeautypointUser(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "beautypoint_user", value);
    }

    public static String getLoginIdCid(Context context) {
        return getString(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_id_cid");
    }

    public static void setLoginIdCid(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_id_cid", value);
    }

    public static String getLoginIdGcid(Context context) {
        return getString(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_id_gcid");
    }

    public static void setLoginIdGcid(Context context, String value) {
        putValue(context, "PREF_AMORE_COMMON_TAGGING_USER_INFO", "login_id_gcid", value);
    }

    private static SharedPreferences getPreferences(Context context, String preferenceName) {
        // A null or empty file name yields null; getString then returns "" and putValue does
        // nothing.
        if (context == null || preferenceName == null || preferenceName.length() <= 0) {
            return null;
        }
        // MODE_PRIVATE keeps the file readable only by this app, and the same name gives back the
        // same shared instance on every call.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String preferenceName, String key) {
        if (context == null || key == null) {
            return "";
        }
        SharedPreferences sp = getPreferences(context, preferenceName);
        if (sp != null) {
            // Missing keys read as "", so callers cannot tell an unset value from one stored as
            // empty.
            return sp.getString(key, "");
        }
        return "";
    }

    private static String getStringWithDefault(Context context, String preferenceName, String key, String defaultValue) {
        if (context == null || key == null) {
            return "";
        }
        SharedPreferences sp = getPreferences(context, preferenceName);
        if (sp != null) {
            // The default applies only when the key is absent; a stored "" is returned as is.
            return sp.getString(key, defaultValue);
        }
        return "";
    }

    private static void putValue(Context context, String preferenceName, String key,
                                 String value) {
        // A write with a null context or key is dropped without any signal to the caller.
        if (context == null || key == null) {
            return;
        }
        SharedPreferences sp = getPreferences(context, preferenceName);
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            if (edit != null) {
                // Passing a null value to putString removes the key, so a later read gives ""
                // again, or "PRD" for server_env.
                edit.putString(key, value);
                // apply updates memory at once and writes to disk in the background; no failure is
                // reported back.
                edit.apply();
            }
        }
    }
}
