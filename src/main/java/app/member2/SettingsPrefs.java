/*
 * Reads and writes app settings in one private preferences file named "SETTING", using the
 * application context from App. String lists are stored as Gson JSON text. Saving the push or
 * marketing consent also mirrors the value into the push SDK's store.
 */
package app.member2;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvadex.innisfreeapp.App;
import com.melvadex.innisfreeapp.api.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.valtarel.sdk.common.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class SettingsPrefs {
    private static final String PREFERENCE_SETTING = "SETTING";

     public static void putString(String key, String value) {
        SharedPreferences preferences = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after sees the new value.
        editor.apply();
        // The older push SDK shows a message only by its own noti_flag / mkt_flag: they follow the consent.
        if ("PUSH_CHK".equals(key)) PrefStore.putString(App.getContext(), "noti_flag", value);
        if ("MARKETING_CHK".equals(key)) PrefStore.putString(App.getContext(), "mkt_flag", value);
    }

     public static String getString(String key) {
        final SharedPreferences p = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        // A missing key reads as "", the same as a stored empty string.
        return p.getString(key, "");
    }
     public static String getStringWithDefault(String key, String defaultValue) {
        final SharedPreferences p = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        return p.getString(key, defaultValue);
    }

     public static void putBoolean(String key, Boolean value) {
        SharedPreferences preferences = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Boolean getBooleanWithDefault(String key, boolean defaultValue) {
        final SharedPreferences p = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        return p.getBoolean(key, defaultValue);
    }

    public static Boolean getBoolean(String key) {
        // An unset flag reads as false.
        return getBooleanWithDefault(key, false);
    }

    public static void putStringList(String key, List<String> data) {
        // A null list leaves the stored value unchanged; only remove drops the key.
        if (data == null) return;
        SharedPreferences preferences = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // For example, ["a=b","c=d"] is stored as the text ["a=b","c=d"].
        String json = GsonUtils.create().toJson(data);
        editor.putString(key, json);
        editor.apply();
    }

    public static List<String> getStringList(String key) {
        final SharedPreferences p = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        // An absent key gives "", which Gson parses to null, and unreadable JSON is caught; both
        // end as a new empty list, so callers never get null.
        String value = p.getString(key, "");
        List<String> result = null;
        try {
            result = GsonUtils.create().fromJson(value, new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            // ignored
        }

        // Callers may change the returned list: CookieSession appends to it and writes it back
        // with putStringList.
        return result == null ? new ArrayList<>() : result;
    }

    public static void remove(String key) {
        SharedPreferences preferences = App.getContext().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
