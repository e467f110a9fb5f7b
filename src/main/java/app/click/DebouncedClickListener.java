package app.click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within a short time after the last one it took.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 600;
    private long lastClickTime = -INTERVAL_MS;

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }
}
