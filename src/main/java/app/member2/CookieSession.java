/*
 * Empties the WebView cookie store while keeping a chosen set of cookies, and resets local member
 * state. clearAndAddCookies copies matching cookies for each of three site URLs into cookieMap,
 * then wipes the store, writes the copies back and flushes. clearAndRestore runs that, then
 * clearLocalState. Pairs saved by saveExceptionCookie are added to every domain on each pass.
 * collectCookies must run before the removal calls, since afterwards nothing is left to copy.
 */
package app.member2;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.util.AppLog;
import app.util.AppUtil;
import app.util.WebUrls;
import app.push.PushHelper;

import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.ui.bases.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieSession {

    private final Context context;

    /**
     * Built once when the class loads, from the base URL, its "/kr/ko/" path and the mobile base
     * URL.
     */
    private static final String[] cookieDomains = new String[]{
            WebUrls.getBaseUrl(),
            WebUrls.getBaseUrl() + "/kr/ko/",
            WebUrls.getMobileBaseUrl()
    };
    /**
     * Maps each domain to its cookie strings. collectCookies fills it and restoreCookies reads it
     * on the same instance, and each pass replaces a domain's list.
     */
    private final Map<String, List<String>> cookieMap;


    public CookieSession(Context context) {
        this.context = context;
        cookieMap = new HashMap<>();
    }


    private void collectCookies() {

        for (String domain : cookieDomains) {
            List<String> cookies = new ArrayList<>();
            // getCookie returns all cookies for the URL as one "a=1; b=2" string, or null when
            // there are none.
            String cookieHeader = CookieManager.getInstance().getCookie(domain);
            AppLog.logWarnArgs("APP_COOKIE getCookieData " + domain);
            String[] cookieSplit = null;
            if (cookieHeader != null && cookieHeader.length() > 0) {
                cookieSplit = cookieHeader.split(";");
            }

            if (cookieSplit != null && cookieSplit.length > 0) {
                for (String aCookieSplit : cookieSplit) {
                    // Names are matched as substrings anywhere in the segment, name or value, so
                    // "_ga" also keeps a cookie such as "_gat".
                    if (
                            aCookieSplit != null && aCookieSplit.length() > 0
                                    && (aCookieSplit.contains("cemUserID")
                                    || aCookieSplit.contains("lbl_saveid1")
                                    || aCookieSplit.contains("nopassword")
                                    || aCookieSplit.contains("mainPopup")
                                    || aCookieSplit.contains("todayViewPrd")
                                    || aCookieSplit.contains("one-ap-save-username")
                                    || aCookieSplit.contains("one-ap-last-login")
                                    || aCookieSplit.contains("memberToast")
                                    || aCookieSplit.contains("_ga")
                            )
                    ) {
                        try {
                            String[] cookieSeparated = aCookieSplit.split("=");
                            // Only segments with exactly one "=" survive: "a=b" is kept, while
                            // "x=y=z" or an empty "a=" is skipped.
                            if (cookieSeparated.length == 2) {
                                if (aCookieSplit.contains("memberToast")) {
                                    // These two cookies get an Expires attribute from the stored
                                    // close time, or from AppUtil.getExpiresDate() if none is
                                    // stored, so they are not restored as session cookies.
                                    final String expiresDateForFloating = SettingsPrefs.getStringWithDefault("closeMainFloating", AppUtil.getExpiresDate());
                                    cookies.add(cookieSeparated[0].trim() + "=" + cookieSeparated[1] + "; Expires=" + expiresDateForFloating);
                                    AppLog.logWarnArgs("APP_COOKIE key : " + cookieSeparated[0].trim() + "  value : ; Expires=" + expiresDateForFloating);
                                } else if (aCookieSplit.contains("mainPopup")) {
                                    final String expiresDateForPopup = SettingsPrefs.getStringWithDefault("closeMainPopup", AppUtil.getExpiresDate());
                                    cookies.add(cookieSeparated[0].trim() + "=" + cookieSeparated[1] + "; Expires=" + expiresDateForPopup);
                                    AppLog.logWarnArgs("APP_COOKIE key : " + cookieSeparated[0].trim() + "  value : ; Expires=" + expiresDateForPopup);
                                } else {
                                    cookies.add(cookieSeparated[0].trim() + "=" + cookieSeparated[1]);
                                    AppLog.logWarnArgs("APP_COOKIE key : " + cookieSeparated[0].trim());
                                }
                            }
                        } catch (Exception ex) {
                            AppLog.logException(ex);
                        }
                    }
                }
            }

            try {

                // Stored pairs are appended for every domain, whether or not the WebView held
                // them; a corrupt list reads as empty, and other errors are swallowed.
                List<String> exceptionCookieList = SettingsPrefs.getStringList("KEY_EXCEPTION_COOKIE");
                for (String value : exceptionCookieList) {
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    String[] nameValue = value.split("=");
                    if (nameValue.length == 2) {
                        cookies.add(nameValue[0].trim() + "=" + nameValue[1]);
                        AppLog.logWarnArgs("APP_COOKIE save_cookie_add_cookie key : " + nameValue[0].trim());
                    }
                }
            } catch (Exception ignored) {

            }
            cookieMap.put(domain, cookies);
        }
    }


    private void restoreCookies() {
        for (String domain : cookieMap.keySet()) {
            List<String> cookies = cookieMap.get(domain);
            if (cookies != null) {
                for (String cookie : cookies) {
                    AppLog.logWarnArgs("APP_COOKIE Logout addCookie : " + domain);
                    CookieManager.getInstance().setCookie(domain, cookie);
                }
            }
        }
    }

    private void clearLocalState() {

        MemberData.reset();
        // Blanking the close times makes the next collectCookies use the default expiry.
        // clearAndRestore collects before this runs, so the current pass still uses the old times.
        SettingsPrefs.putString("closeMainPopup", "");
        SettingsPrefs.putString("closeMainFloating", "");
        SettingsPrefs.putString("INAPP_MSG_14_LATER", "");

        SettingsPrefs.putString("r_lgkey", "");
        SettingsPrefs.putString("r_lgval", "");
        SettingsPrefs.putString("auto_login_fl_omni", "");

        EventManager.getInstance().createTrigger(1).fire();
        AppUtil.refreshWidget();
        // Writing these through SettingsPrefs also sets the push SDK's noti_flag and mkt_flag to
        // "N".
        SettingsPrefs.putString("PUSH_CHK", "N");
        SettingsPrefs.putString("MARKETING_CHK", "N");
        PushHelper.logout();
    }

    public void clearAndRestore() {
        clearAndAddCookies();
        clearLocalState();
    }

    public void clearAndAddCookies() {
        AppLog.logWarnArgs("APP_COOKIE clearAndAddCookies");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        collectCookies();
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
        restoreCookies();
        // flush writes the restored cookies to persistent storage now instead of at a later sync.
        cookieManager.flush();
    }

    public void saveExceptionCookie(String url) {
        // The URL must split into exactly two parts on "?": "p?a=b" passes, while "p?" gives one
        // part and "p?a?b" gives three, and both are ignored.
        if (!TextUtils.isEmpty(url)
                && url.contains("?")
                && url.split("\\?").length == 2
        ) {
            String[] parts = url.split("\\?");
            AppLog.logWarnArgs("APP_COOKIE saveCookie url : " + parts[0]);
            // The query must hold exactly one "=". Nothing checks for an existing copy, so the
            // same pair saved twice is stored twice and added twice on restore.
            if (parts[1] != null && parts[1].contains("=") && parts[1].split("=").length == 2) {
                try {
                    List<String> exceptionCookieList = SettingsPrefs.getStringList("KEY_EXCEPTION_COOKIE");
                    exceptionCookieList.add(parts[1]);
                    SettingsPrefs.putStringList("KEY_EXCEPTION_COOKIE", exceptionCookieList);
                } catch (Exception ignored) {

                }
            }
        }
    }
}
