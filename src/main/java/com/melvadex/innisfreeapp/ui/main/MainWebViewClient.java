/*
 * Steers every navigation in the main WebView and reacts to page lifecycle events, reporting to
 * the hosting screen through the WebViewCallbacks interface. Both shouldOverrideUrlLoading
 * overloads feed handleUrlOverride, which appends a device id and hands the URL to routeUrl.
 * routeUrl tries, in this order, external opening, remembered-login capture, rewriting of the
 * OAuth URL while logged out, in-app scheme dispatch through WebUrlUtils, and finally
 * custom-scheme handling. The lastUrl field links override handling to doUpdateVisitedHistory, so
 * a live-view page reached after login can be reported and stepped back over. Page start and
 * finish adjust the top bar, back navigation and loading indicator, and both onReceivedError
 * overloads turn timeouts into a network error callback.
 */
package com.melvadex.innisfreeapp.ui.main;

import app.member.UserPreferences;

import app.member2.SettingsPrefs;

import app.util.AppLog;
import app.util.AppUtil;
import app.util.WebUrls;

import event.EventPayload;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvadex.innisfreeapp.App;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.ui.bases.EventManager;

public class MainWebViewClient extends WebViewClient {
    /**
     * Only onPageCommitVisible and onPageFinished check this for null; every other path assumes it
     * is set.
     */
    public final WebViewCallbacks callbacks;
    private String logTag = "WEB_LOG";
    /**
     * Used to test for PipActivity and as the Context for appendAuthParams.
     */
    private Activity activity;

    public interface WebViewCallbacks {
        boolean handleSchemeUrl(String uri);

        void saveCookie(String url);

        void startBarcodeScan();

        void loadUrl(String uri);

        void setLoading(boolean loading);

        void setTopBarShown(boolean shown);

        void setBackNavigationEnabled(boolean enabled);

        void openExternal(Uri uri);

        void openSystemSettings();

        void showMessage(String message);

        void openPushSettings();

        void onPhotoDownload(Uri uri);

        void onPageStarting(String url);

        void onPageLoaded(String url);

        void clearLoginState();

        void onNetworkError();

        void onUrlLoading(String url);

        void openAppSettings();

        void onClose();

        void onEventLiveView(String url);
    }

    /**
     * The WebView argument is not stored.
     */
    public MainWebViewClient(WebView webView, Activity activity, WebViewCallbacks callbacks) {
        this.callbacks = callbacks;
        this.activity = activity;
    }

    /**
     * Returning false lets the WebView load the URL itself; true means the URL was consumed.
     */
    private boolean handleCustomScheme(String uriString, Uri uri) {
        if (TextUtils.isEmpty(uriString) || uri == null) {
            return false;
        }

        // Web links load normally unless they contain photoDownloadProc, which goes to
        // onPhotoDownload instead. javascript: URLs are always left to the WebView, and any other
        // scheme is offered to handleSchemeUrl, whose answer decides.
        if (uriString.startsWith("http://") || uriString.startsWith("https://")) {
            if (uriString.contains("photoDownloadProc")) {
                callbacks.onPhotoDownload(uri);
                return true;
            }
            return false;
        } else if (uriString.startsWith("javascript:")) {
            return false;
        } else {
            return callbacks.handleSchemeUrl(uriString);
        }
    }

    /**
     * Replaces any existing cid and sid query parameters with the device values from
     * UserPreferences. If an exception occurs, the URL is returned as far as it had been
     * rewritten, or unchanged.
     */
    public static String appendAuthParams(Context context, String redirectUrl) {
        String url = redirectUrl;
        try {
            String cid = UserPreferences.getDeviceCid(context);
            String sid = UserPreferences.getDeviceSid(context);

            if (url.contains("cid=")) {
                url = url.replaceAll("&cid[^&?]*|(?<=\\?)cid[^&?]*&?", "");
            }
            if (url.contains("sid=")) {
                url = url.replaceAll("&sid[^&?]*|(?<=\\?)sid[^&?]*&?", "");
            }

            Uri uri = Uri.parse(url);
            url = uri.buildUpon()
                    .appendQueryParameter("cid", cid)
                    .appendQueryParameter("sid", sid)
                    .build().toString();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return url;
    }

    private void handleErrorCode(int errorCode) {
        // Only ERROR_TIMEOUT reports a network error; other codes are ignored.
        if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            this.callbacks.onNetworkError();
        }
    }

    private boolean handleUrlOverride(WebView view, String url) {
        AppLog.logInfo(logTag, "=============================================");
        AppLog.logInfo(logTag, "shouldOverrideUrlHandler: " + url);
        AppLog.logInfo(logTag, "=============================================");
        try {
            // Stored before the device id is appended, so doUpdateVisitedHistory compares against
            // the URL as the page requested it.
            lastUrl = url;
            final String finalUrl = AppUtil.appendDeviceId(url);

            Uri uri = Uri.parse(finalUrl);

            // onUrlLoading is notified before the picture-in-picture check, so it runs in both
            // activities.
            callbacks.onUrlLoading(finalUrl);
            if (activity instanceof PipActivity) { //pip로 열려있는 경우 return true 하고 끝낸다.
                return true;
            }

            // Login and order pages fire trigger 5, the same trigger the bridge fires on exit.
            // onPageStarted repeats this check for pages that start without passing through here.
            if(finalUrl.startsWith(WebUrls.loginUrl) ||
                    finalUrl.startsWith(WebUrls.orderUrl)){
                EventManager.getInstance().createTrigger(5).fire();
            }

            // Live-view pages go to onEventLiveView and are not loaded in this WebView.
            if(finalUrl.contains(WebUrls.getBaseUrl() + "/kr/ko/mEventLiveView.do?")){
                callbacks.onEventLiveView(finalUrl);
                return true;
            }

            return routeUrl(view, finalUrl, uri);
        } catch (Exception e) {
            AppLog.logWarnException(logTag, e);
        }
        // Reached only when an exception was thrown above; the default WebViewClient decision then
        // applies.
        return super.shouldOverrideUrlLoading(view, url);
    }

    //외부로 오픈하는 부분
    public boolean routeUrl(WebView webView, String url, Uri uri) {
        // Order matters: an external target wins before every later rule, so for example a tel:
        // link opens outside without further checks.
        Uri externalUri = WebUrlUtils.resolveExternalUri(url, uri);
        if (externalUri != null) {
            callbacks.openExternal(externalUri);
            return true;
        }
        // getRememberFlag gives null or "" when there is nothing to record, so only "Y" or "N" is
        // saved.
        String remember = WebUrlUtils.getRememberFlag(uri);
        if (!TextUtils.isEmpty(remember)) {
            WebUrlUtils.saveAutoLogin(uri, remember);
        }
        try {
            // Applies only while logged out and when the part before the first "?" contains the
            // OAuth URL; a URL without a query skips this rule. The rewritten URL is loaded
            // through the callbacks, and the original navigation is cancelled.
            if (!MemberData.isLogin() && url.contains("?") && url.substring(0, url.indexOf("?")).contains(WebUrls.oauthUrl)) {
                callbacks.loadUrl(appendAuthParams(activity, url));
                return true;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // handleInternalUrl returns true for every non-empty URL, so in-app scheme URLs never
        // reach the WebView.
        if (WebUrlUtils.isAppScheme(uri)) {
            return WebUrlUtils.handleInternalUrl(callbacks, webView, url);
        }
        return handleCustomScheme(url, uri);
    }

    /**
     * Holds the last URL seen by handleUrlOverride. It is cleared once the post-login live-view
     * case is handled, so that case fires only once.
     */
    private String lastUrl = "";
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        AppLog.logInfo(logTag, "=============================================");
        AppLog.logInfo(logTag, "doUpdateVisitedHistory  : " + url);
        AppLog.logInfo(logTag, "=============================================");

        try {
            // Inside PipActivity nothing is done.
            if(activity instanceof PipActivity){  } else {

                // When the last override was the in-app login_success link and the history now
                // shows the live-view page, the page is reported and the WebView steps back two
                // history entries where possible.
                if(lastUrl.contains("innimemapp://login_success?") && url.contains(WebUrls.getBaseUrl() + "/kr/ko/mEventLiveView.do?")){
                    lastUrl = "";
                    callbacks.onEventLiveView(url);
                    if (view.canGoBackOrForward(-2)) {
                        view.goBackOrForward(-2);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);

        AppLog.logInfo(logTag, "=============================================");
        AppLog.logInfo(logTag, "onPageCommitVisible: " + url);
        AppLog.logInfo(logTag, "=============================================");

        // The loading indicator is hidden as soon as the new page first becomes visible, ahead of
        // onPageFinished.
        if (callbacks != null){
            callbacks.setLoading(false);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLog.logInfo(logTag, "=============================================");
        AppLog.logInfo(logTag, "onPageFinished: " + url);
        AppLog.logInfo(logTag, "=============================================");

        if (callbacks != null) {
            callbacks.onPageLoaded(url);
            callbacks.setLoading(false);

            // A finished appIdLoginProc.do page redirects to the main URL.
            if (url.endsWith("/appIdLoginProc.do")) {
                callbacks.loadUrl(WebUrls.mainUrl);
            }
        }
        // Flushing writes cookies set during this load to persistent storage.
        CookieManager.getInstance().flush();

        if (SettingsPrefs.getBoolean("APP_START_CHECK")){
            EventManager.getInstance()
                    .postEvent(new EventPayload(3));
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        AppLog.logInfo(logTag, "=============================================");
        AppLog.logInfo(logTag, "onPageStarted: " + url);
        AppLog.logInfo(logTag, "=============================================");

        if(url.startsWith(WebUrls.loginUrl) ||
                url.startsWith(WebUrls.orderUrl)){
            EventManager.getInstance().createTrigger(5).fire();
        }


        callbacks.onPageStarting(url);

        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            String lastPathSegment = uri.getLastPathSegment();

            AppLog.logInfo(logTag, "=============================================");
            AppLog.logInfo(logTag, "onPageStarted host: " + host);
            AppLog.logInfo(logTag, "onPageStarted lastSeg: " + lastPathSegment);
            AppLog.logInfo(logTag, "=============================================");

            // A page is external when it has a host that differs, ignoring case, from the base
            // URL's host. URLs with no host count as internal.
            final boolean isExternal = !TextUtils.isEmpty(host) && !host.equalsIgnoreCase(Uri.parse(WebUrls.getBaseUrl()).getHost());

            if(isExternal) {
                // External pages show the top bar and block back navigation, except for the API
                // host and three hosts matched by substring, which hide the bar and allow going
                // back.
                if(!host.equalsIgnoreCase(WebUrls.getApiBaseUrl()) && !host.contains("m.pay.naver.com") && !host.contains("nid.naver.com") && !host.contains("m.lottecard.co.kr")) {
                    callbacks.setTopBarShown(true);
                    callbacks.setBackNavigationEnabled(false);
                } else {
                    callbacks.setTopBarShown(false);
                    callbacks.setBackNavigationEnabled(true);
                }
            }else{
                // On internal pages back navigation stays enabled unless the last path segment is
                // an order page or one of the listed screens. For example, ".../mOrderForm.do"
                // contains "mOrder" and disables it, while an empty segment leaves it enabled.
                boolean enabled = true;
                callbacks.setTopBarShown(false);
                if(!TextUtils.isEmpty(lastPathSegment)){
                    enabled = !lastPathSegment.contains("mOrder")
                            && !lastPathSegment.equalsIgnoreCase("mMypageReviewMain.do")
                            && !lastPathSegment.equalsIgnoreCase("mForuMain.do")
                            && !lastPathSegment.equalsIgnoreCase("mFindStoreList.do")
                            && !lastPathSegment.equalsIgnoreCase("mMainLeftQuickMenu.do")
                            && !lastPathSegment.equalsIgnoreCase("mMypageCounselWrite.do")
                            && !lastPathSegment.equalsIgnoreCase("mMypageCounselList.do")
                            && !lastPathSegment.equalsIgnoreCase("mEmpshopSpcPrcMain.do");
                }
                callbacks.setBackNavigationEnabled(enabled);
            }

            // The indicator is shown for any page with a host except the auth host, and is hidden
            // again by onPageCommitVisible or onPageFinished.
            if (!TextUtils.isEmpty(host) && !host.contains("auth.group.example")) {
                callbacks.setLoading(true);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        try {
            // This overload reacts only to failures whose URL starts with the base URL, so errors
            // on other resources are ignored.
            if (request.getUrl().toString().startsWith(WebUrls.getBaseUrl())) {
                handleErrorCode(error.getErrorCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads share handleUrlOverride, so the request-based and string-based callbacks
        // route URLs identically.
        return handleUrlOverride(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlOverride(view, url);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AppLog.logInfo(logTag, "=============================================");
        AppLog.logInfo(logTag, "onReceivedError : " + description);
        AppLog.logInfo(logTag, "onReceivedError Fail url : " + failingUrl);
        AppLog.logInfo(logTag, "=============================================");

        try {
            // This overload filters on App.mobileUrl instead of the base URL. A null failingUrl
            // throws here and is only printed.
            if (failingUrl.contains(App.mobileUrl)) {
                handleErrorCode(errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
