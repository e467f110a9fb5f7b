// Stand-in for the push SDK's missing internals (com.valtarel.sdk): time helpers (DateUtil is this one).
package com.valtarel.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** The time shown in a notification, e.g. "14:05". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** Whether "HHmm" now lies in [from, to); a range whose end is before its start runs over midnight. */
    public static boolean isInTimeRange(String from, String to, String now) {
        try {
            int start = Integer.parseInt(from);
            int end = Integer.parseInt(to);
            int cur = Integer.parseInt(now);
            if (start <= end) {
                return cur >= start && cur < end;
            }
            return cur >= start || cur < end;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
