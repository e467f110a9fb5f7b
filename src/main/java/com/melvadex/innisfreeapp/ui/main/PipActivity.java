/*
 * Shows a web page, given by the LOAD_URL intent extra, in a WebView that can shrink into a
 * picture-in-picture window, and keeps the page and a shared preference in step with that mode.
 * Page callbacks from MainWebViewClient arrive in webCallback. JavaScript bridge requests feed
 * handleEventCode, and event-bus events feed onCallEvent. Requests to enter PIP go through
 * schedulePipMode, which waits 100 ms before calling applyPipMode. Entering or leaving PIP sets
 * KEY_ACTIVATION_PIP_MODE and calls window.setPIPMode in the page. Every page load goes through
 * loadPage, which posts to the WebView and builds the final URL with
 * AppUtil.buildLoginUrlWithCancel.
 */
package com.melvadex.innisfreeapp.ui.main;

import app.member2.CookieSession;
import app.member2.SettingsPrefs;

import app.dialog.MultiButtonDialog;
import app.dialog.PopupHelper;

import app.platform.NoOpHelper;
import app.platform.PipParamsFactory;

import app.util.AppLog;
import app.util.AppUtil;
import util.PipHelper;
import app.util.WebUrls;

import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Rational;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;
import com.melvadex.innisfreeapp.ui.common.view.CommonWebView;
import com.melvadex.innisfreeapp.ui.etc.AlarmActivity;
import com.melvadex.innisfreeapp.ui.etc.SettingActivity;

import event.EventCode;
import event.EventPayload;

import org.greenrobot.eventbus.Subscribe;

public class PipActivity extends BaseFragmentActivity {

    private CommonWebView webView;
    private LottieAnimationView loadingView;
    private String initialUrl;
    /**
     * Static and public, so it outlives this instance and other classes can set it. onClose and
     * logout event 1 set it, the PIP-exit handler reads it, and only reloadAfterPip clears it.
     */
    public static boolean logoutPending = false;

    /**
     * Handles the web client's callbacks. The top-bar, barcode-scan and back-navigation callbacks
     * are left empty and have no effect on this screen.
     */
    private final MainWebViewClient.WebViewCallbacks webCallback = new MainWebViewClient.WebViewCallbacks() {
        @Override
        public void saveCookie(String encodedUrl) {
            CookieSession session = new CookieSession(PipActivity.this);
            session.saveExceptionCookie(encodedUrl);
        }

        @Override
        public void setTopBarShown(boolean shown) {
            // not used
        }

        @Override
        public void onPageStarting(String url) {
            AppLog.logWarn("WEB_LOG", "onPageStartedUrl : " + url);
        }

        @Override
        public void onPageLoaded(String url) {
            AppLog.logWarn("WEB_LOG", "onPageFinishedUrl : " + url);
            // Each finished page re-syncs the preference and the page flag with the window's real
            // PIP state.
            updatePipState();
        }

        @Override
        public void onUrlLoading(String url) {
            AppLog.logWarn("WEB_LOG", "onPageOverrideUrl : " + url);
            // App-scheme URLs always stop here and never reach the PIP handling below. Among them
            // only a logout_success host acts: it hands the URL to openPipProduct and closes this
            // screen.
            if (!TextUtils.isEmpty(url) && WebUrlUtils.isAppScheme(Uri.parse(url))) {
                if ("logout_success".equals(Uri.parse(url).getHost())) {
                    AppLog.logWarn("WEB_LOG", "LOGOUT_SUCCESS onPageOverrideUrl : " + url);
                    WebUrlUtils.openPipProduct(PipActivity.this, url);
                    finish();
                }
                return;
            }

            // On API 26 and up, every other URL goes to openPipProduct. Login and order URLs then
            // close this screen, and anything else requests PIP. Below API 26 nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebUrlUtils.openPipProduct(PipActivity.this, url);
                if (url.startsWith(WebUrls.loginUrl) || url.startsWith(WebUrls.orderUrl)) {
                    AppLog.logWarn("WEB_LOG", "LOGIN_WEB|CHECK_PAYMENT_WEB onPageOverrideUrl : " + url);
                    finish();
                } else {
                    schedulePipMode(true);
                }
            }

        }

        @Override
        public void onEventLiveView(String url) {
            AppLog.logWarn("WEB_LOG", "onOpenPip PipActivity" + url);
        }


        @Override
        public void openSystemSettings() {
            Intent intent = new Intent();
            // Both branches use the same action. API 26 and up names the package with the platform
            // extra; older versions use the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            }
            startActivity(intent);
        }

        @Override
        public void openPushSettings() {
            startActivity(new Intent(PipActivity.this, AlarmActivity.class));
        }

        @Override
        public void openAppSettings() {
            startActivity(new Intent(PipActivity.this, SettingActivity.class));
        }

        @Override
        public void startBarcodeScan() {
            // not used
        }

        @Override
        public void openExternal(Uri uri) {
            // Any failure, such as no app being able to handle the URI, is swallowed so the page
            // keeps running.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void loadUrl(String url) {
            loadPage(url);
        }

        @Override
        public void onClose() {
            // Only marks the pending reload; the page is reloaded when PIP ends.
            logoutPending = true;
        }

        @Override
        public void clearLoginState() {
            new CookieSession(PipActivity.this).clearAndRestore();
        }

        @Override
        public void setBackNavigationEnabled(boolean enabled) {
            // not used
        }

        @Override
        public void onNetworkError() {
            try {
                // Result 1 restarts from the launch URL and 0 reloads the current page; any other
                // result does nothing. An exception from showing the dialog is swallowed.
                PopupHelper.showLoadFailedDialog(PipActivity.this, result -> {
                    switch (result) {
                        case 1:
                            loadPage(initialUrl);
                            break;
                        case 0:
                            webView.reload();
                            break;
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void setLoading(boolean isLoading) {
            if (isLoading) {
                PipActivity.this.showProgressDialog();
            } else {
                PipActivity.this.dismissProgressDialog();
            }
        }

        @Override
        public void showMessage(String message) {
            MultiButtonDialog dialog = new MultiButtonDialog(PipActivity.this);
            dialog.setContent(message);
            dialog.setRightText(AppUtil.getString(R.string.popup_done));
            dialog.show();
        }

        @Override
        public void onPhotoDownload(Uri mediaUri) {
            PipActivity.this.downloadImage(mediaUri);
        }

        // Returns true whenever the URL counts as handled, including URLs that fail to parse. It
        // returns false only for the marked intent URLs below, when launching fails and no
        // fallback URL exists.
        @Override
        public boolean handleSchemeUrl(String url) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent == null) return true;
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With the component and selector cleared, the intent can resolve only through its
                // action, data and the browsable category, never to a named class.
                intent.setComponent(null);
                intent.setSelector(null);

            } catch (Exception e) {
                return true;
            }

            // These URLs launch the parsed intent as it is. If that throws, the
            // browser_fallback_url extra is loaded in the WebView instead.
            if (url.contains("com.kakao.talk.intent")) {
                try {
                    PipActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e1) {
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    if (fallbackUrl != null) {
                        loadPage(fallbackUrl);
                        return true;
                    }
                }
                return false;
            }

            try {
                Uri uri = Uri.parse(intent.getDataString());
                PipActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                String packageName = intent.getPackage();
                if (!TextUtils.isEmpty(packageName)) {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    try {
                        PipActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException ignore) {
                    }
                }
            }
            return true;
        }
    };

    /**
     * Reads the system PIP flag (API 24 and up) and mirrors it into the preference and the page.
     * It never enters or leaves PIP itself.
     */
    private void updatePipState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean inPipMode = isInPictureInPictureMode();
            if (inPipMode) {
                enterPipMode();
            } else {
                exitPipMode();
            }
        }
    }

    /**
     * Returns an empty string instead of throwing. WebView.getUrl can still return null when no
     * page is loaded.
     */
    private String getCurrentUrl() {
        String currentUrl = "";
        try {
            currentUrl = webView.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentUrl;
    }

    private void loadCancelUrl(String url) {
        // The target URL and the current page go through AppUtil.buildLoginUrlWithCancel; if the
        // result is empty, nothing is loaded.
        String cancelUrl = AppUtil.buildLoginUrlWithCancel(url, getCurrentUrl());
        if (!TextUtils.isEmpty(cancelUrl)) {
            webView.loadUrl(cancelUrl);
        }
    }

    private void resetPipWebState() {
        String script = "window.setPIPMode('N');";
        webView.evaluateJavascript(script, null);
        // Tells the page it has left PIP and scrolls back to the top.
        webView.scrollTo(0, 0);
    }

    private void setPipWebState() {
        try {
            String script = "window.setPIPMode('Y');";
            webView.evaluateJavascript(script, null);
            webView.scrollTo(0, 0);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reloads the page now showing, or the launch URL if there is none. It then clears the static
     * flag so the next PIP exit does not reload again.
     */
    private void reloadAfterPip() {
        String currentUrl = getCurrentUrl();
        if (!TextUtils.isEmpty(currentUrl))
            loadPage(currentUrl);
        else
            loadPage(initialUrl);

        logoutPending = false;
    }

    /**
     * Does nothing unless isPlay is true and PipHelper reports PIP as both supported and allowed.
     * Any exception, including the system refusing PIP, is logged rather than thrown.
     */
    private void applyPipMode(Boolean isPlay) {
        try {
            AppLog.logWarn("WEB_LOG", "setPlayerMode : " + isPlay);
            if (isPlay && PipHelper.isPipSupported(this)) {
                // Width 120 to height 190, a portrait window with a ratio of about 0.63.
                Rational rational = new Rational(120, 190);
                NoOpHelper.noop();
                PictureInPictureParams.Builder builder = PipParamsFactory.newBuilder();
                builder.setAspectRatio(rational);
                builder.build();
                Boolean pipAllowed = PipHelper.isPipAllowed(this);
                if (Boolean.TRUE.equals(pipAllowed)) {
                    enterPictureInPictureMode(builder.build());
                    // The preference and page flag are set right after the request, without
                    // waiting for onPictureInPictureModeChanged.
                    enterPipMode();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    // ---------- Web load ----------
    private void loadPage(String url) {
        // A null webView, as after onDestroy, is skipped. Posting moves the load onto the UI
        // thread, so bridge callbacks from other threads can call this too.
        try {
            if (webView != null) {
                webView.post(() -> loadCancelUrl(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBridgeEvent(int msgType) {
        handleEventCode(msgType);
    }

    private void handleWebEvent(int msgType) {
        handleEventCode(msgType);
    }

    /**
     * Both bridges' posted requests end here. Every other type, and type 1 below API 26, does
     * nothing.
     */
    private void handleEventCode(int msgType) {
        // type 1 asks to enter PIP mode
        if (msgType == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            schedulePipMode(true);
        }
    }

    private void postBridgeEvent(int msgType) {
        // JavaScript interface calls arrive off the UI thread, so requests are posted to the
        // WebView before they touch activity state.
        webView.post(() -> handleBridgeEvent(msgType));
    }

    private void postWebEvent(int msgType) {
        webView.post(() -> handleWebEvent(msgType));
    }

    private void exitPipMode() {
        try {
            // The preference is written at once; the page update runs later from the UI queue.
            SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", false);
            webView.post(this::resetPipWebState);
        } catch (Exception ignore) {
        }
    }

    private void enterPipMode() {
        SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", true);
        webView.post(this::setPipWebState);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void schedulePipMode(Boolean isPip) {
        // The 100 ms delay runs on the main looper, so applyPipMode always runs on the UI thread
        // wherever the request came from.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> applyPipMode(isPip), 100);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        // Two JavaScript names expose the two bridge objects, and both send their requests to
        // handleEventCode.
        webView.addJavascriptInterface(new WebBridge(this, this::postBridgeEvent), "inniBridge");
        webView.addJavascriptInterface(new JsBridge(this, this::postWebEvent), "sauceflex");
        webView.setWebViewClient(new MainWebViewClient(webView, this, webCallback));
        webView.setWebChromeClient(new MainWebChromeClient());

        loadPage(initialUrl);
    }

    @Override
    public void finish() {
        super.finish();
        AppLog.logInfoArgs("WEB_LOG finish");
        // Clearing the preference on every finish makes the bridge's isPipMode report N
        // afterwards.
        SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", false);
    }

    @Override
    public void onBackPressed() {
        AppLog.logInfoArgs("WEB_LOG onBackPressed");
        // onCreate sets this flag to false and every back press sets it to true. So the first back
        // press after creation skips the home step unless other code has set the flag.
        if (SettingsPrefs.getBooleanWithDefault("KEY_PIP_ENTER_HOME", false)) {
            AppLog.logInfoArgs("WEB_LOG onBackPressed isHomeEnter");
            PipHelper.handleHomeEnter(this);
        }

        SettingsPrefs.putBoolean("KEY_PIP_ENTER_HOME", true);
        super.onBackPressed();
    }

    @Subscribe
    @Override
    public void onCallEvent(EventCode eventCode) {
        // Code 5 stops PIP by acting as a back press, so it also runs the home-entry check. Code 1
        // only marks the reload for when PIP ends. Unlisted codes are ignored.
        switch (eventCode.getCode()) {
            case 1:
                AppLog.logInfoArgs("WEB_LOG EVENT_LOGOUT");
                logoutPending = true;
                break;
            case 6:
                AppLog.logInfoArgs("WEB_LOG EVENT_FINISH");
                finish();
                break;
            case 4:
                AppLog.logInfoArgs("WEB_LOG EVENT_START_PIP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    schedulePipMode(true);
                }
                break;
            case 5:
                AppLog.logInfoArgs("WEB_LOG EVENT_STOP_PIP");
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);

        // Resets the back-press flag for this instance before anything can call onBackPressed.
        SettingsPrefs.putBoolean("KEY_PIP_ENTER_HOME", false);
        webView = findViewById(R.id.web_view);
        loadingView = findViewById(R.id.progress);

        Intent intent = getIntent();
        // Null if the extra is missing; it is passed on to loadPage as it is.
        initialUrl = intent.getStringExtra("LOAD_URL");

        setupWebView();
    }

    @Override
    protected void onDestroy() {
        try {
            AppLog.logInfoArgs("onDestroy");
            SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", false);
            // The WebView is stopped, cleared and destroyed, and the field is nulled so loadPage
            // and onNewIntent skip it. Cookies are then flushed to storage. Any failure is
            // printed, and super.onDestroy still runs.
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logInfoArgs("onNewIntent");
        // A new intent only reloads the current page; its LOAD_URL extra is not read.
        if (intent != null && webView != null) {
            webView.reload();
        }
    }

    @Subscribe
    public void onUrlChange(EventPayload urlChangeEvent) {
        try {
            // Only payload type 3 re-syncs the PIP state. Any exception, including one from a null
            // event, is ignored.
            if (3 == urlChangeEvent.getType()) {
                updatePipState();
            }
        } catch (Exception ignore) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        AppLog.logInfoArgs("WEB_LOG PIP onPictureInPictureModeChanged : " + isInPictureInPictureMode);
        // Only the exit case acts here; entry is handled in applyPipMode. The logout reload is
        // posted after exitPipMode's reset script, so the page gets the N flag before it reloads.
        if (!isInPictureInPictureMode) {
            exitPipMode();
            try {
                if (logoutPending) {
                    webView.post(this::reloadAfterPip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
