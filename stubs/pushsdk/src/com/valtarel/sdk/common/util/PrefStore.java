// Stand-in for the push SDK's missing internals (com.valtarel.sdk): its one preferences file (PrefUtils, PrefUtil
// and PreferenceUtil are this one: static getString/putString, the rest on an instance).
package com.valtarel.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    public static final String FILE = "com.valtarel.sdk.prefs";

    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return new PrefStore(context).prefs.getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        new PrefStore(context).prefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}
