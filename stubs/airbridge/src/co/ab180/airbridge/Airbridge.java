// Stand-in for co.ab180.airbridge.Airbridge of the Airbridge Android SDK (attribution/deep links; not served).
// Deep links: with no tracking server here, the link an app is opened with (the ACTION_VIEW intent's data)
// is the deep link the SDK hands back; other intents are no deep link.
package co.ab180.airbridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Airbridge {

    /** Answers asynchronously on the main thread; returns whether the intent holds a deep link. */
    public static boolean getDeeplink(Intent intent, final AirbridgeCallback<Uri> callback) {
        final Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            try {
                callback.onSuccess(uri);
            } catch (Throwable t) {
                callback.onFailure(t);
            }
            callback.onComplete();
        });
        return true;
    }

    // Events (sdk helper): with no tracking server here, each tracked event is kept and logged, so a run
    // or test can read what the app sent.
    /** One trackEvent call as received. */
    public static final class TrackedEvent {
        public final String category;
        public final String action;
        public final String label;
        public final Double value;
        public final Map<String, Object> customAttributes;
        public final Map<String, Object> semanticAttributes;

        TrackedEvent(String category, String action, String label, Double value,
                     Map<String, Object> customAttributes, Map<String, Object> semanticAttributes) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.value = value;
            this.customAttributes = customAttributes;
            this.semanticAttributes = semanticAttributes;
        }
    }

    private static final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    private static final User currentUser = new User();

    public static void trackEvent(String category, String action, String label, Double value,
                                  Map<String, Object> customAttributes, Map<String, Object> semanticAttributes) {
        trackedEvents.add(new TrackedEvent(category, action, label, value, customAttributes, semanticAttributes));
        Log.i("Airbridge", "trackEvent " + category + " / " + action + " / " + label + " / " + value
                + " custom=" + customAttributes + " semantic=" + semanticAttributes + " user=" + currentUser);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static List<TrackedEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }
}
