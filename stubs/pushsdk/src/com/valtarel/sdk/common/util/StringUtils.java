// Stand-in for the push SDK's missing internals (com.valtarel.sdk): its string helper (StringUtil is this one).
package com.valtarel.sdk.common.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
