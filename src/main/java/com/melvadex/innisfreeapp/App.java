package com.melvadex.innisfreeapp;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.pelralin.PelraLinFacade;
import app.pelralin.Phase;
import app.util.AppLog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melvadex.innisfreeapp.push.PushTaskActivity;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.valtarel.sdk.a_2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The application: holds the app context and the server addresses (res/values/settings.xml), and
 * starts what the app's parts need before any screen opens.
 */
public class App extends Application {

    /** The application context, set in onCreate. */
    public static Context context;

    /** The shop's mobile site, e.g. "http://host:port" (WebUrls.getBaseUrl). */
    public static String mobileUrl;
    /** The sign-in server's address (WebUrls.getMobileBaseUrl, a cookie domain). */
    public static String oneApUrl;
    /** The sign-in server's host name (WebUrls.getApiBaseUrl, compared with Uri.getHost). */
    public static String oneApHost;

    /** An in-app message held back until the member has logged in (PushHelper). */
    public static String blockedMessageId = "";
    /** Seconds PushHelper waits before it shows the held-back message. */
    public static int messageDelaySec = 0;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        mobileUrl = getString(R.string.server_mobile_url);
        oneApUrl = getString(R.string.server_one_ap_url);
        oneApHost = getString(R.string.server_one_ap_host);

        AppLog.init();

        startPushSdks();
        startEventSdk();
    }

    private static a_2 pushSdk;

    /** The push SDK's facade, made in onCreate. */
    public static a_2 getPushSdk() {
        return pushSdk;
    }

    /**
     * The push SDKs: Firebase messaging, the Marketing Cloud SDK (a notification tap opens
     * PushTaskActivity with the message's link and title) and the push SDK's facade.
     */
    private void startPushSdks() {
        FirebaseMessaging.initialize(this);
        SFMCSdk.configure(this, NotificationCustomizationOptions.create(R.drawable.ic_noti, App::pushLaunchIntent));
        pushSdk = a_2.getInstance(this);
    }

    private static PendingIntent pushLaunchIntent(Context context, NotificationMessage message) {
        Intent intent = new Intent(context, PushTaskActivity.class);
        intent.putExtra("APP_PUSH_LINK", message.url());
        intent.putExtra("APP_PUSH_TITLE", message.title());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, pushRequestCode.incrementAndGet(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static final AtomicInteger pushRequestCode = new AtomicInteger();

    /**
     * The first-party event SDK: PelraLinFacade is initialised and fed the app's activity
     * start/stop.
     */
    private void startEventSdk() {
        PelraLinFacade.initialize(this, getString(R.string.pelralin_service_id), Phase.RELEASE);
        // The SDK's session follows the app in the foreground: start at the first started screen,
        // stop when the last one stops.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) PelraLinFacade.onActivityStart(activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) PelraLinFacade.onActivityStop(activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Lays the activity's content under a transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
