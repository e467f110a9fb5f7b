package com.melvadex.innisfreeapp.analytics;

import android.os.Bundle;

import app.analytics2.AnalyticsTracker;
import app.util.AppLog;

/**
 * Static tracker calls of the older screens (bottom menu, header, push click), sent as click or
 * screen bundles through app.analytics3.AnalyticsLogger like the side-menu tracker.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    /** A bottom-menu button; subPage tells that the menu sits on a screen other than the main one. */
    public static void sendClickEvent(String label, boolean subPage) {
        Bundle bundle = clickBundle("BOTTOM_MENU", label);
        bundle.putString("screen_type", subPage ? "SUB" : "MAIN");
        send(bundle);
    }

    /** The full-menu button. */
    public static void sendMenuEvent(String label) {
        send(clickBundle("MENU", label));
    }

    /** A header button when click is true, else a screen view named by the label. */
    public static void logEvent(String label, boolean click) {
        if (click) {
            send(clickBundle("HEADER", label));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(AnalyticsTracker.EVENT_TYPE_KEY, AnalyticsTracker.SCREEN_VIEW_EVENT);
            bundle.putString("screen_name", label);
            send(bundle);
        }
    }

    /** A tapped push notification: its campaign as the label, its content beside it. */
    public static void logPushClick(String campaign, String content) {
        Bundle bundle = clickBundle("PUSH", campaign);
        bundle.putString("push_content", content);
        send(bundle);
    }

    static Bundle clickBundle(String category, String label) {
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsTracker.EVENT_TYPE_KEY, AnalyticsTracker.AP_CLICK_EVENT);
        bundle.putString(AnalyticsTracker.eventCategoryKey, category);
        bundle.putString(AnalyticsTracker.eventActionKey, "CLICK");
        bundle.putString(AnalyticsTracker.eventLabelKey, label);
        return bundle;
    }

    /** Failures are only logged and never reach the screen. */
    static void send(Bundle bundle) {
        try {
            new app.analytics3.AnalyticsLogger().sendBundle(bundle);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
