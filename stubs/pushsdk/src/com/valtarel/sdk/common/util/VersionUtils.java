// Stand-in for the push SDK's missing internals (com.valtarel.sdk): image notifications need API 16 (BigPicture).
package com.valtarel.sdk.common.util;

import android.os.Build;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static boolean isSupportedOsVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
