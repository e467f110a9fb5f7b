// Stand-in for Firebase Crashlytics (not brought in: see stubs/firebase-analytics): keeps what it is given.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics (crash-reporting service, called member only): it uploads
 * nothing and keeps the exceptions it was given, so a run or test can read them back.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) recorded.add(throwable);
    }

    /** The exceptions recorded so far (not a Crashlytics member). */
    public List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(recorded);
    }
}
