package util;

import android.text.TextUtils;

import app.util.AppUtil;

/**
 * Small helpers of the popups: strings, and links that open in the main web view.
 */
public class UiHelper {

    public static String getString(int resId) {
        return AppUtil.getString3(resId);
    }

    /** A link of the site as an absolute URL. */
    public static String buildLink(String link) {
        return AppUtil.toAbsoluteUrl(link);
    }

    /** Opens the link in the main web view (the same event AppUtil.showMessage sends); the popup closes on it. */
    public static void openLink(String url) {
        if (TextUtils.isEmpty(url)) return;
        AppUtil.showMessage(url);
    }
}
