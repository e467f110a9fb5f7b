package com.melvadex.innisfreeapp;

import android.provider.Settings;

/**
 * App on a Robolectric device that has an ANDROID_ID, as every device has (Robolectric's has none,
 * and the event SDK does not start without one): sets it, then App's own onCreate runs unchanged.
 * Used with @Config(application = DeviceApp.class) by AppLaunch and PelraLinCollectorTest.
 */
public class DeviceApp extends App {
    public static final String ANDROID_ID = "a3f09c2e7d41b5aa";

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        super.onCreate();
    }
}
