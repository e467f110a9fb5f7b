package com.melvadex.innisfreeapp.manager;

import app.member2.SettingsPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remembers how the user left the survey page: closed for good (KEY_SURVEY_CLOSED) or closed from
 * the bottom button on a given day (KEY_SURVEY_BOTTOM_CLOSED_DATE, yyyyMMdd).
 */
public class SurveyManager {

    public static final String KEY_SURVEY_CLOSED = "KEY_SURVEY_CLOSED";
    public static final String KEY_SURVEY_BOTTOM_CLOSED_DATE = "KEY_SURVEY_BOTTOM_CLOSED_DATE";

    public static void markClosed(boolean closed) {
        SettingsPrefs.putBoolean(KEY_SURVEY_CLOSED, closed);
    }

    public static void markBottomClosed() {
        SettingsPrefs.putString(KEY_SURVEY_BOTTOM_CLOSED_DATE,
                new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date()));
    }
}
