// Stand-in for the monitoring agent's entry point (io.ralvotro.mpm.IMQAMpmAgent): the agent itself is
// not served. It times render phases and events and logs them; nothing is uploaded.
package io.ralvotro.mpm;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMQAMpmAgent {

    private static final String TAG = "IMQAMpmAgent";
    private static IMQAMpmAgent instance;

    private final Map<String, Long> started = new HashMap<>();
    /** Finished measurements, "name:phase=ms", kept for reading. */
    public final List<String> records = new ArrayList<>();

    public static synchronized IMQAMpmAgent getInstance() {
        if (instance == null) {
            instance = new IMQAMpmAgent();
        }
        return instance;
    }

    public synchronized void startRender(Activity activity, int phase) {
        started.put(activity.getClass().getName() + ":" + phase, SystemClock.elapsedRealtime());
    }

    public synchronized void endRender(Activity activity, int phase) {
        finish(activity.getClass().getName() + ":" + phase);
    }

    public void startEvent(String className, String method) {
        startEvent(className, method, 0);
    }

    public synchronized void startEvent(String className, String method, int lineNumber) {
        started.put(className + ":" + method, SystemClock.elapsedRealtime());
    }

    public synchronized void endEvent(String className, String method) {
        finish(className + ":" + method);
    }

    private void finish(String key) {
        Long start = started.remove(key);
        if (start != null) {
            String record = key + "=" + (SystemClock.elapsedRealtime() - start);
            records.add(record);
            Log.d(TAG, record);
        }
    }
}
