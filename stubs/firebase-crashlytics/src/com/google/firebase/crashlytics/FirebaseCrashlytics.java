// Stand-in for Firebase Crashlytics, a crash-reporting service (a plain stand-in): uploads nothing and logs
// the exceptions it is given.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) Log.w("FirebaseCrashlytics", "recorded", throwable);
    }
}
