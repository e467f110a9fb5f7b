package com.melvadex.innisfreeapp.analytics;

import android.os.Bundle;

import app.analytics2.AnalyticsTracker;
import app.util.AppLog;

/**
 * Screen tracking of the older screens, on the same pipeline as AnalyticsLogger.
 */
public final class AnalyticsLogger2 {

    private AnalyticsLogger2() {
    }

    /** Sends the member info as it stands (the pipeline's logger does so when built). */
    public static void init() {
        try {
            new app.analytics3.AnalyticsLogger();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public static void logScreen(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsTracker.EVENT_TYPE_KEY, AnalyticsTracker.SCREEN_VIEW_EVENT);
        bundle.putString("screen_name", screenName);
        AnalyticsLogger.send(bundle);
    }

    /** A page view with no screen name of its own. */
    public static void logPageView() {
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsTracker.EVENT_TYPE_KEY, "page_view");
        AnalyticsLogger.send(bundle);
    }
}
