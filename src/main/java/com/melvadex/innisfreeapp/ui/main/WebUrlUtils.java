/*
 * Static helpers that MainWebViewClient uses to classify and rewrite URLs and to act on the app's
 * own innimemapp scheme. handleInternalUrl dispatches on the URI host to WebViewCallbacks, stores
 * values in SettingsPrefs and fires EventManager triggers, while the builder methods produce
 * login, return, search and store URLs. The r_lgkey and r_lgval values saved on login_success are
 * read back by buildLoginCheckUrl, so check_login uses whatever the last login_success stored.
 * openPipProduct is called from JsBridge to post a product URL event and optionally return home.
 */
package com.melvadex.innisfreeapp.ui.main;

import app.member2.SettingsPrefs;

import app.util.AppLog;
import util.AppNavigator;
import app.util.AppUtil;
import app.util.WebUrls;

import event.EventPayload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.ui.bases.EventManager;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class WebUrlUtils {

    /**
     * Every non-empty URL returns true, including unknown hosts, so the WebView never loads it;
     * only an empty string returns false.
     */
    public static boolean handleInternalUrl(MainWebViewClient.WebViewCallbacks callbacks, WebView view, String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        Uri uri = Uri.parse(uriString);
        String host = uri.getHost();
        if ("check_login".equals(host)) {
            String loginUrl = buildLoginCheckUrl(uri);
            // buildLoginCheckUrl yields "" when formatting fails, and then nothing is loaded.
            if (!TextUtils.isEmpty(loginUrl)) {
                callbacks.loadUrl(loginUrl);
            }
        } else if ("login_success".equals(host) || "login_success_refer".equals(host)) {
            // Only login_success stores the key pair and fires trigger 3; both hosts then load
            // returnUrl when it is present.
            if ("login_success".equals(host)) {
                String key = uri.getQueryParameter("r_lgkey");
                String value = uri.getQueryParameter("r_lgval");
                SettingsPrefs.putString("r_lgkey", key);
                SettingsPrefs.putString("r_lgval", value);
                EventManager.getInstance().createTrigger(3).fire();
            }
            String ref = uri.getQueryParameter("returnUrl");
            if (!TextUtils.isEmpty(ref)) {
                callbacks.loadUrl(AppUtil.toAbsoluteUrl(ref));
            }
        } else if ("expired_login".equals(host)) {
            // Login state is cleared only if still logged in, but the built return URL is always
            // loaded.
            if (MemberData.isLogin()) {
                callbacks.clearLoginState();
            }
            callbacks.loadUrl(buildReturnUrl(uri));
        } else if ("search".equals(host)) {
            callbacks.loadUrl(buildSearchUrl(uriString));
        } else if ("go_back".equals(host)) {
            if (view.canGoBack()) {
                view.goBack();
            }
        } else if ("go_back_error".equals(host)) {
            String forwardUrl = uri.getQueryParameter("forwardURL");
            String message = uri.getQueryParameter("r_message");
            // Without forwardURL, neither the message is shown nor a page loaded.
            if (!TextUtils.isEmpty(forwardUrl)) {
                callbacks.showMessage(message);
                callbacks.loadUrl(AppUtil.toAbsoluteUrl(forwardUrl));
            }
        } else if ("logout_success".equals(host)) {
            callbacks.clearLoginState();
            String returnUrl = uri.getQueryParameter("returnUrl");
            // Without returnUrl the screen is closed through onClose.
            if (!TextUtils.isEmpty(returnUrl)) {
                callbacks.loadUrl(AppUtil.toAbsoluteUrl(returnUrl));
            } else {
                callbacks.onClose();
            }
        } else if ("go_main".equals(host)) {
            callbacks.loadUrl(WebUrls.mainUrl);
        } else if ("go_oneclick_scan".equals(host)) {
            // go_oneclick_scan and go_barcodescan both start the same barcode scan.
            callbacks.startBarcodeScan();
        } else if ("save_cookie".equals(host)) {
            callbacks.saveCookie(uriString);
        } else if ("go_barcodescan".equals(host)) {
            callbacks.startBarcodeScan();
        } else if ("open_setting".equals(host)) {
            callbacks.openAppSettings();
        } else if ("open_system_setting".equals(host)) {
            callbacks.openSystemSettings();
        } else if ("open_push".equals(host)) {
            callbacks.openPushSettings();
        } else if("closeMainFloating".equals(host)){
            try {
                // Both close hosts store the AppUtil.getExpiresDate value under their own host
                // name; failures are only logged.
                SettingsPrefs.putString("closeMainFloating", AppUtil.getExpiresDate());
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else if("closeMainPopup".equals(host)){
            try {
                SettingsPrefs.putString("closeMainPopup", AppUtil.getExpiresDate());
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        return true;
    }

    /**
     * Returns null when the URI is null, lacks a host or last segment, or is not the API host's
     * authorize endpoint. Returns "" when chkRemember is absent. Otherwise returns "Y" for "on" in
     * any case and "N" for anything else, so chkRemember=off gives "N".
     */
    public static String getRememberFlag(Uri uri) {
        if (uri != null) {
            String host = uri.getHost();
            String lastSegment = uri.getLastPathSegment();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(lastSegment)) {
                return null;
            }
            if (host.equalsIgnoreCase(WebUrls.getApiBaseUrl()) && lastSegment.equalsIgnoreCase("authorize")) {
                String strRemember = uri.getQueryParameter("chkRemember");
                if (!TextUtils.isEmpty(strRemember)) {
                    if (strRemember.equalsIgnoreCase("on")) {
                        return "Y";
                    }
                    return "N";
                }
                return "";
            }
        }
        return null;
    }



    /**
     * Starts from the login URL and appends returnUrl and then queryStr, using "?" for the first
     * and "&" after it. For example, returnUrl "/a?b=1" becomes "?returnUrl=/a%3Fb%3D1" because
     * only "/" is left unencoded, and queryStr "x=1&y=2" becomes "x=1%26y=2" with "=" kept.
     */
    public static String buildReturnUrl(Uri uri) {
        String returnUrl = WebUrls.loginUrl;
        String ref = uri.getQueryParameter("returnUrl");
        String queryStr = uri.getQueryParameter("queryStr");
        if(!TextUtils.isEmpty(ref)) {
            returnUrl = WebUrls.loginUrl + "?returnUrl=" + Uri.encode(ref, "/");
        }
        if(!TextUtils.isEmpty(queryStr)) {
            if(returnUrl.contains("?")) {
                returnUrl = returnUrl + "&queryStr=" + Uri.encode(queryStr, "=");
            }else {
                returnUrl = returnUrl + "?queryStr=" + Uri.encode(queryStr, "=");
            }
        }
        return returnUrl;
    }

    /**
     * Returns the URI to open outside the app, or null to keep the URL in the app. Document links
     * and the three mall hosts are checked first. After that, a fixed set of prefixes and
     * substrings qualifies, including tel:, mailto: and any URL carrying externalBrowser=Y.
     */
    public static Uri resolveExternalUri(String url, Uri uri) {
        if (WebUrlUtils.isDocumentUrl(uri)) {
            return uri;
        }
        if (WebUrlUtils.isBeautyPointHost(uri)) {
            return uri;
        }
        if (url.startsWith("https://m.youtube.com/user/examplebrand11") || url.startsWith("https://www.instagram.com/examplebrandofficial/") || url.startsWith("https://m.facebook.com/examplebrandHQ?") || url.startsWith("https://mobile.twitter.com/examplebrand_kr") || url.startsWith("https://twitter.com/examplebrand_kr") || url.contains("https://www.points.example/footer") || url.contains("https://www.points.example/main.do") || url.contains("privacy-txt-omni.html") || url.startsWith("http://www.facebook.com/share.php") || url.startsWith("https://story.kakao.com/s/share") || url.startsWith("tel:") || url.startsWith("mailto:") || (url.startsWith("https://images.shop-kr.example") && url.contains("wallpaper")) || url.contains("market.android.com") || url.contains("play.google.com/store/apps") || url.contains("externalBrowser=Y")) {
            if (url.contains("play.google.com/store/apps")) {
                return WebUrlUtils.buildMarketUri(uri);
            }
            return uri;
        }
        return null;
    }

    public static String buildSearchUrl(String uriString) {
        if (!TextUtils.isEmpty(uriString)) {
            uriString = uriString.replace("'", "");
        }
        String query = TextUtils.isEmpty(uriString) ? "" : uriString.replace("innimemapp://search?hashtag=", "");
        try {
            String decoded = URLDecoder.decode(query, "utf-8");
            if (TextUtils.isEmpty(decoded)) {
                return null;
            }
            if (decoded.contains("'")) {
                decoded = decoded.replace("'", "");
            }
            try {
                String encoded = URLEncoder.encode(decoded, "utf-8");
                return WebUrls.searchUrl + encoded;
            } catch (Exception e2) {
                return WebUrls.searchUrl + decoded;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills the placeholders of loginUrlFormat with the stored key, the stored value and the
     * incoming query, in that order; a format error yields "".
     */
    public static String buildLoginCheckUrl(Uri loginUri) {
        String key = SettingsPrefs.getString("r_lgkey");
        String value = SettingsPrefs.getString("r_lgval");
        String query = loginUri.getQuery();
        String loginCheckUrlForamt = AppUtil.normalizeUrl(WebUrls.loginUrlFormat);
        String url = "";
        try{
            url = String.format(loginCheckUrlForamt, key, value, query);
        } catch (Exception e) {
        }
        return url;
    }

    private static Uri buildMarketUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Returns null when there is no id parameter.
        String productId = uri.getQueryParameter("id");
        if (productId == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("market://details?id=");
        sb.append(uri.getQueryParameter("id"));
        return Uri.parse(sb.toString());
    }

    private static boolean isBeautyPointHost(Uri uri) {
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        AppLog.logInfo("isBeautyPointPrivacyUrl host: %s", host);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Matches three fixed hosts, ignoring case; a missing host gives false.
        return host.equalsIgnoreCase("www.mall.example") || host.equalsIgnoreCase("www-stg.mall.example") || host.equalsIgnoreCase("www-dev.mall.example");
    }

    /**
     * Requires both a host and the innimemapp scheme, compared without case, so "innimemapp:x"
     * with no host is false.
     */
    public static boolean isAppScheme(Uri uri) {
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("innimemapp");
    }

    private static boolean isDocumentUrl(Uri uri) {
        if (uri != null) {
            String lastSeg = uri.getLastPathSegment();
            AppLog.logInfo("isPdfUrl lastPath: %s", lastSeg);
            // Only ".pdf" and ".doc" endings on the last path segment count, and the check is
            // case-sensitive, so ".PDF" or ".docx" does not qualify.
            return !TextUtils.isEmpty(lastSeg) && (lastSeg.endsWith(".pdf") || lastSeg.endsWith(".doc"));
        }
        return false;
    }

    private static void goHome(Context context) {
        AppNavigator.goHome(context);
    }

    /**
     * Posts an EventPayload of type 0 carrying the URL. If KEY_PIP_ENTER_HOME is set, home is
     * opened one second later. The no-argument Handler needs a looper on the calling thread, which
     * JsBridge's main-thread call provides.
     */
    public static void openPipProduct(Context context, String data) {
        EventPayload eventPayload = new EventPayload(0);
        eventPayload.setUrl(data);

        boolean isHomeEnter = SettingsPrefs.getBooleanWithDefault("KEY_PIP_ENTER_HOME", false);
        if (isHomeEnter){
            AppLog.logWarn("WEB_LOG", "isHomeEnter" + " : " + data);
            new Handler().postDelayed(()-> {
                goHome(context);
            }, 1000);
        }

        EventManager.getInstance().postEvent(eventPayload);
    }

    /**
     * The flag is stored only while logged out, so an active session keeps its stored value.
     */
    public static void saveAutoLogin(Uri uri, String isChecked) {
        AppLog.logInfoArgs("WEB_LOG savedLoginUserInfo uri : " + uri + "   isAutoLogin : " + isChecked);
        if (!MemberData.isLogin()) {
            SettingsPrefs.putString("auto_login_fl_omni", isChecked);
        }
    }
}
