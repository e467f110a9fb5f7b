/*
 * Hosts the app's main WebView and routes navigation, deep links, push and widget codes,
 * permission prompts, file chooser results and barcode scans into it. onCreate may start
 * SplashActivity on top, binds the views, then setupWebView wires MainWebViewClient (calling back
 * through bridgeListener), the "inniBridge" JavaScript interface and MainWebChromeClient (asking
 * through permissionCallback). Nearly every page change goes through loadUrl, which posts the load
 * to the WebView and logs utm campaign parameters. EventBus subscribers drive further loads, and
 * an EventPayload of type 3 runs the startup checks once: notification permission, the in-app
 * message timer, the push setting popup and intent handling. Intent data and the AppState fields
 * feed handlePendingUrl and handleDeepLink. Permission request codes 100 (file chooser), 102
 * (geolocation) and 103 (notifications) are shared by checkAndRequestPermissions,
 * onRequestPermissionsResult and handlePermissionOutcome.
 */
package com.melvadex.innisfreeapp.ui.main;

import app.member2.CookieSession;
import app.member2.MemberPushController;
import app.member2.SettingsPrefs;

import app.dialog.BarcodeDialog;
import app.dialog.MultiButtonDialog;
import app.dialog.OneButtonDialog;
import app.dialog.PopupHelper;

import app.util.AppLog;
import app.util.AppState;
import app.util.AppUtil;
import app.util.PermissionUtil;
import app.util.WebUrls;

import app.member.HashUtils;
import app.member.UserPreferences;
import app.member2.BarcodeInfoLoader;

import app.click.ConfirmListener;

import app.pelralin.PelraLinFacade;

import event.EventCallEvent;
import event.EventCode;
import event.EventPayload;
import event.FlagEvent;

import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebBackForwardList;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.ab180.airbridge.Airbridge;
import co.ab180.airbridge.AirbridgeCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.SplashActivity;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.interfaces.PermissionListener;
import com.melvadex.innisfreeapp.ui.bacode.BarcodeScanActivity;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;
import com.melvadex.innisfreeapp.ui.bases.EventManager;
import com.melvadex.innisfreeapp.ui.common.pulltorefresh.RefreshLayout;
import com.melvadex.innisfreeapp.ui.common.view.CommonWebView;
import com.melvadex.innisfreeapp.ui.etc.AlarmActivity;
import com.melvadex.innisfreeapp.ui.etc.SettingActivity;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainActivity extends BaseFragmentActivity {
    /**
     * Static liveness flag readable without an instance; set true in onCreate right after the
     * layout is inflated and false at the start of onDestroy's teardown.
     */
    public static boolean isAlive = false;

    private CommonWebView webView;
    private LottieAnimationView progressView;
    private View inAppMsgLayer;
    private Button settingButton;
    private TextView laterText;
    /**
     * Cached copy of the "APP_START_CHECK" preference; it is re-read from SettingsPrefs before
     * each use in onPageStarting and onUrlChange, so the initial true is never used on its own.
     */
    private boolean appStartCheck = true;

    /**
     * Saved by checkGeolocationPermission so the answer to request code 102 can be handed back to
     * the WebView later, from onRequestPermissionsResult or handlePermissionOutcome.
     */
    private GeolocationPermissions.Callback geoCallback;
    private String geoOrigin;

    /**
     * Held so a repeated showInAppMessageTimer call cancels the earlier countdown first, and so
     * onDestroy can cancel a countdown that has not finished.
     */
    private CountDownTimer inAppMsgTimer;
    private ConstraintLayout gnbContainer;
    private RefreshLayout refreshLayout;


    /**
     * Created in setupWebView; onUrlChange checks it for null before asking it to route a URL.
     */
    private MainWebViewClient webClient;

    /**
     * Tapping the dim backdrop only hides the layer and records nothing, so the message can be
     * scheduled again at the next startup check.
     */
    private void onDimClicked(View view) { inAppMsgLayer.setVisibility(View.GONE); }

    /**
     * Stores the current epoch time in milliseconds as a string; showInAppMessageTimer later
     * parses it with Long.parseLong and passes it to AppUtil.isDateNotBefore with -14.
     */
    private void onLaterClicked(View view) { inAppMsgLayer.setVisibility(View.GONE); SettingsPrefs.putString("INAPP_MSG_14_LATER",(String.valueOf(System.currentTimeMillis()))); }

    /**
     * Hides the message and opens SettingActivity with SETTING_TYPE set to "SETTING_MKT_ON".
     */
    private void onSettingClicked(View view) { inAppMsgLayer.setVisibility(View.GONE); Intent intent = new Intent(MainActivity.this,SettingActivity.class); intent.putExtra("SETTING_TYPE","SETTING_MKT_ON"); startActivity(intent); }

    private void onGnbBackClicked(View view) { webView.goBack(); }

    /**
     * Pull-to-refresh reloads through loadUrl rather than webView.reload, so the URL passes
     * through AppUtil.buildLoginUrlWithCancel and campaign tracking again; an empty or null
     * current URL falls back to the main page. The work is posted so getUrl is read on the
     * WebView's own thread.
     */
    private void onRefreshRequested() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                String webviewUrl = currentUrl();
                if(!TextUtils.isEmpty(webviewUrl) ) {
                    loadUrl(webviewUrl);
                } else {
                    loadUrl(WebUrls.mainUrl);
                }
            }
        });
    }

    /**
     * Callbacks MainWebViewClient uses to ask this activity for navigation, dialogs, the loading
     * indicator, the top bar and external launches.
     */
    private final MainWebViewClient.WebViewCallbacks bridgeListener = new MainWebViewClient.WebViewCallbacks() {

        @Override public void onClose() {
            try {
                webView.post(new Runnable() { @Override public void run() {
                    String webviewUrl = currentUrl();
                    if (!TextUtils.isEmpty(webviewUrl)) {
                        if (webviewUrl.endsWith("/mMypage.do#")) {
                            AppLog.logWarnArgs("URLs.MAIN  666");
                            loadUrl(WebUrls.mainUrl);
                        } else {
                            loadUrl(webviewUrl);
                        }
                    } else {
                        AppLog.logWarnArgs("URLs.MAIN  666");
                        loadUrl(WebUrls.mainUrl);
                    }
                }});
            } catch (Exception e) { e.printStackTrace(); }
        }

        @Override public void onPageLoaded(String url) { }

        @Override public void onUrlLoading(String url){}

        // Hands the image URI to downloadImage, which the base activity provides.
        @Override public void onPhotoDownload(Uri url) {
            downloadImage(url);
        }

        @Override public void openExternal(Uri url) {
            try {
                if (!url.toString().startsWith("intent://app?")) {
                    startActivity(new Intent("android.intent.action.VIEW", url));
                } else {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME);
                    } catch (Exception e){}
                    limitToBrowsable(intent);
                    if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                        startActivity(intent);
                    }
                }
            } catch (Exception e) { }
        }


        // Opens PipActivity with the page in the LOAD_URL extra; overridePendingTransition(0, 0)
        // right after startActivity removes the transition animation.
        private void openPipWindow(String pipUrl){
            AppLog.logWarn("WEB_LOG", "onOpenPip MainActivity : " + pipUrl);
            Intent intent = new Intent(MainActivity.this, PipActivity.class);
            intent.putExtra("LOAD_URL", pipUrl);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        // 0: reload the current page, 1: go to the main page
        private void handleRefreshResult(int result) {
            // Any result other than 0 or 1, for example 2, passes both checks and leaves the page
            // as it is.
            if (result != 0) {
                if (result == 1) {
                    AppLog.logWarnArgs("URLs.MAIN  555");
                    MainActivity.this.loadUrl(WebUrls.mainUrl);
                }
            } else {
                webView.reload();
            }
        }

        // Delegates to CookieSession.clearAndRestore for this activity.
        @Override public void clearLoginState() { new CookieSession(MainActivity.this).clearAndRestore(); }

        @Override public void loadUrl(String loadUrl) { MainActivity.this.loadUrl(loadUrl); }

        // Stops the pull-to-refresh spinner before the failure dialog appears, posts an
        // EventPayload of type 5 and shows the load-failed dialog, whose result goes to
        // handleRefreshResult. Exceptions from posting or showing are swallowed.
        @Override public void onNetworkError() {
            refreshLayout.setRefreshing(false);
            try {
                EventManager.getInstance().postEvent(new EventPayload(5));
                PopupHelper.showLoadFailedDialog(MainActivity.this, result -> handleRefreshResult(result));
            } catch (Exception e) { }
        }

        @Override public void saveCookie(String url) { new CookieSession(MainActivity.this).saveExceptionCookie(url); }

        // progressView is changed only when its visibility actually differs, so repeated calls
        // with the same value do not restart or cancel the Lottie animation. The refresh spinner
        // is stopped only once loading has finished.
        @Override public void setLoading(boolean isLoading) {
            int vis = isLoading ? View.VISIBLE : View.GONE;
            if (progressView != null && progressView.getVisibility() != vis) {
                progressView.setVisibility(vis);

                // Starts the animation when the view becomes visible and not already animating; in
                // every other case within this block it cancels the animation.
                if(isLoading && !progressView.isAnimating()) {
                    progressView.playAnimation();
                } else {
                    progressView.cancelAnimation();
                }
            }

            if(refreshLayout.isRefreshing() && !isLoading) {
                refreshLayout.setRefreshing(false);
            }
        }

        // Shows or removes the top navigation bar that holds the back button.
        @Override public void setTopBarShown(boolean isShown) {
            int visibility = isShown ? View.VISIBLE : View.GONE;
            gnbContainer.setVisibility(visibility);
        }

        @Override public void openPushSettings() { startActivity(new Intent(MainActivity.this, AlarmActivity.class)); }

        // For the main, my page and cart URLs, or any URL containing "kr/ko/mProductView.do",
        // re-reads APP_START_CHECK. When it is false, meaning onUrlChange type 3 has already
        // cleared it, membership data is requested through MemberPushController; before that point
        // no request is made.
        @Override public void onPageStarting(String url) {
            if (WebUrls.mainUrl.equals(url) || WebUrls.mypageUrl.equals(url)
                    || WebUrls.cartUrl.equals(url) || url.contains("kr/ko/mProductView.do")) {
                appStartCheck = SettingsPrefs.getBoolean("APP_START_CHECK");
                if (!appStartCheck) {
                    new MemberPushController(MainActivity.this).requestMembership();
                }
            }
        }

        // Turns pull-to-refresh on or off by enabling the refresh layout.
        @Override public void setBackNavigationEnabled(boolean b) { refreshLayout.setEnabled(b); }

        // Returns true when the URL has been dealt with and false only when a
        // "com.kakao.talk.intent" intent cannot be started and has no browser_fallback_url. A URL
        // that cannot be parsed, or parses to null, also returns true, so it is consumed without
        // any action.
        @Override public boolean handleSchemeUrl(String schemeUrl) {
            Intent intent;
            try {
                intent = Intent.parseUri(schemeUrl, Intent.URI_INTENT_SCHEME);

                if (intent == null) return true;
                limitToBrowsable(intent);
            } catch (Exception e) {
                return true;
            }

            // For every other scheme the intent's data string is re-wrapped as a plain ACTION_VIEW
            // intent. If starting it throws, for example because no activity handles the URI, the
            // catch block opens the market page for the intent's package when one is named.
            if (!schemeUrl.contains("com.kakao.talk.intent")) {
                try {
                    String dataString = intent.getDataString();
                    Uri uri = Uri.parse(dataString);

                    Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(deeplinkIntent);
                } catch (Exception e) {

                    String packageName = intent.getPackage();
                    if (!TextUtils.isEmpty(packageName)) {
                        // App not installed: open its store page
                        Uri marketLink = Uri.parse("market://details?id=" + packageName);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketLink);
                        startActivity(marketIntent);
                        return true;
                    }

                    // With no package named, only these two prefixes get the install dialog; its
                    // left button opens the market page for com.kakao.talk and the other buttons
                    // do nothing.
                    if (schemeUrl.startsWith("intent:kakaolink://send") || schemeUrl.startsWith("Intent;action=com.kakao.talk")) {
                        final OneButtonDialog dialog = new OneButtonDialog(context);
                        dialog.setMessage("\uce74\uce74\uc624\ud1a1 \uc124\uce58 \ud6c4 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
                        dialog.setListener(new ConfirmListener() {
                            @Override
                            public void onLeftClick() {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk")));
                            }

                            @Override
                            public void onRightClick() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                    }

                }

                // Every path for a non-"com.kakao.talk.intent" URL reports the URL as handled,
                // whether or not anything was opened.
                return true;
            }

            // KakaoTalk intent: launch it directly, else fall back to the browser URL
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // browser_fallback_url is the extra an intent URI may carry for use when no app
                // can take the intent; it is loaded in this WebView through loadUrl.
                String clickUrl = intent.getStringExtra("browser_fallback_url");
                if (clickUrl != null) {
                    MainActivity.this.loadUrl(clickUrl);
                    return true;
                }
            }

            return false;
        }

        // Stops the refresh spinner and shows a dialog carrying the message and only a right-hand
        // done button text.
        @Override public void showMessage(String message) {
            refreshLayout.setRefreshing(false);
            MultiButtonDialog dialog = new MultiButtonDialog(MainActivity.this);
            dialog.setContent(message);
            dialog.setRightText(AppUtil.getString(R.string.popup_done));
            dialog.show();
        }

        // The scan result comes back through barcodeLauncher to onBarcodeResult, which loads the
        // returned URL.
        @Override public void startBarcodeScan() {
            Intent intent = new Intent(MainActivity.this, BarcodeScanActivity.class);
            barcodeLauncher.launch(intent);
        }

        // Opens the picture-in-picture window 100 ms later through a Handler on the main looper
        // instead of opening it at once.
        @Override public void onEventLiveView(String url) {
            Runnable openPip = new Runnable() {
                @Override public void run() { openPipWindow(url); }
            };
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(openPip, 100);
        }

        // Both branches use the same action; API 26 and above pass the package under
        // "android.provider.extra.APP_PACKAGE", while older versions pass "app_package" together
        // with "app_uid".
        @Override public void openSystemSettings() {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // For 26 and above
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else { // For below 26
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            }
            startActivity(intent);
        }

        @Override public void openAppSettings() {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
        }
    };

    // Intents built from web links may only reach activities that accept browser links
    private static void limitToBrowsable(Intent intent) {
        // With CATEGORY_BROWSABLE added, only activities whose filters declare that category can
        // match. Clearing the component and the selector removes any explicit target the URI
        // named, so resolution goes through intent filters.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    /**
     * The central page loader. The load is posted to the WebView, where the URL and current URL go
     * through AppUtil.buildLoginUrlWithCancel and the result is loaded only when it is non-empty.
     * Parsing, campaign tracking and logging run immediately on the caller's thread, even when
     * webView is null. A null URL makes Uri.parse throw after the post was queued, and the outer
     * catch absorbs it.
     */
    private void loadUrl(String loadUrl) {
        try {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String loadStr = AppUtil.buildLoginUrlWithCancel(loadUrl, currentUrl());
                            if(!TextUtils.isEmpty(loadStr)) webView.loadUrl(loadStr);
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                });
            }

            Uri urlData = Uri.parse(loadUrl);
            trackCampaign(urlData);
            AppLog.logWarnArgs("WEB_LOG loadUrl : "+loadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both launchers are registered as field initializers, so registration happens while the
     * activity is being constructed, as the Activity Result API requires. cameraLauncher is shared
     * with MainWebChromeClient and the file chooser handler.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCameraResult
    );

    private final ActivityResultLauncher<Intent> barcodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onBarcodeResult
    );

    /**
     * On RESULT_OK with a pending WebView callback, the chosen URIs are parsed, delivered and the
     * callback is cleared so it is not answered twice. resetFileChooser runs for every result,
     * including cancellation.
     */
    private void onCameraResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (getFileChooserHandler().getFilePathsCallback() != null) {
                Uri[] result = getFileChooserHandler().parseResult(intent);
                getFileChooserHandler().getFilePathsCallback().onReceiveValue(result);
                getFileChooserHandler().setFilePathsCallback(null);
            }
        }
        getFileChooserHandler().resetFileChooser();
    }

    /**
     * Only RESULT_OK with data is used; a missing ARG_URL extra sends null into loadUrl.
     */
    private void onBarcodeResult(ActivityResult activityResult) {
        if(activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if(intent != null) {
                String loadUrl = intent.getStringExtra("ARG_URL");
                loadUrl(loadUrl);
            }
        }
    }

    /**
     * Yields "" only when getUrl throws. getUrl itself may return null, for example before any
     * page has loaded, so callers test with TextUtils.isEmpty, which covers both.
     */
    private String currentUrl() {
        String currentLoadUrl = "";
        try {
            currentLoadUrl = webView.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentLoadUrl;
    }

    /**
     * Asks only on API 33 and above, and only until PUSH_ALARM_PERMISSION_CHK is set; the flag is
     * set after a code 103 result or when the explanation dialog is declined.
     */
    public void requestNotificationPermission() {
        boolean pushAlarmPermissionCheck = SettingsPrefs.getBoolean("PUSH_ALARM_PERMISSION_CHK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !pushAlarmPermissionCheck) {
            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
            checkAndRequestPermissions(permissions, 103);
        }
    }
    /**
     * Returns true when nothing needs asking: on API 22 and below, which have no runtime
     * permissions, or when filterDeniedPermissions returns null. Otherwise it shows the
     * explanation dialog and returns false, and the caller must wait for
     * onRequestPermissionsResult or handlePermissionOutcome.
     */
    private boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        permissions = PermissionUtil.filterDeniedPermissions(this, permissions);
        if (permissions != null) {
            showPermissionDialog(permissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Needs webView bound and progressView, refreshLayout and gnbContainer found, because the
     * callbacks use them. Pages can call the WebBridge under the name "inniBridge", and its
     * results go to onWebAction. The main page loads last, after both clients are attached.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        webClient = new MainWebViewClient(webView, this, bridgeListener);
        webView.addJavascriptInterface(new WebBridge(MainActivity.this,result -> onWebAction(result)), "inniBridge");

        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new MainWebChromeClient(permissionCallback,getFileChooserHandler(),cameraLauncher));

        loadUrl(WebUrls.mainUrl);
    }

    /**
     * Answers MainWebChromeClient's permission questions for the file chooser and geolocation.
     */
    private final MainWebChromeClient.PermissionChecker permissionCallback = new MainWebChromeClient.PermissionChecker() {

        // API 33 and above ask for the camera only, lower versions for storage and camera. Returns
        // true when everything is granted; false means request code 100 has started and the
        // chooser continues from the permission result handlers.
        @Override
        public boolean canHandleFileChooser() {
            String[] permissions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{
                        Manifest.permission.CAMERA,
                };
            } else {
                permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                };
            }
            return checkAndRequestPermissions(permissions, 100);
        }

        // Origin and callback are stored before checking so a later code 102 result can answer
        // them. When the permission is already granted this returns true; otherwise the system
        // prompt is requested directly, without the explanation dialog, and it returns false.
        @Override
        public boolean checkGeolocationPermission(String origin, GeolocationPermissions.Callback callback) {
            geoOrigin = origin;
            geoCallback = callback;
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            String[] deniedPermissions = PermissionUtil.filterDeniedPermissions(context, permissions);
            if (deniedPermissions == null) {
                return true;
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, permissions, 102);
            }
            return false;
        }
    };

    /**
     * An open in-app message layer is closed first. The rest is posted to the WebView: on
     * "mMain.do" the quit dialog appears; a page with no history goes to the main page; an empty
     * path with no history also asks to quit; otherwise the deep link landing page is skipped if
     * needed, or the WebView goes back one page.
     */
    @Override public void onBackPressed() {

        if (webView == null) super.onBackPressed();
        if (inAppMsgLayer.getVisibility() == View.VISIBLE) {
            inAppMsgLayer.setVisibility(View.GONE);
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                final String uriPath = AppUtil.getLastPathSegment(currentUrl());
                if (!TextUtils.isEmpty(uriPath)) {
                    if (uriPath.equalsIgnoreCase("mMain.do")) {
                        confirmQuit();
                        return;
                    }

                    // A page reached with no history, for example one opened straight from a deep
                    // link, loads the main page instead of closing the app.
                    if(!webView.canGoBack() && !(uriPath.equalsIgnoreCase("mMain.do"))) {
                        loadUrl(WebUrls.mainUrl);
                        return;
                    }
                }
                // Reached when the last path segment is empty and there is nothing to go back to.
                if (!webView.canGoBack()) {
                    confirmQuit();
                    return;
                }

                if(goBackInHistory()){
                    return;
                }

                webView.goBack();
            }
        });

    }

    // Skips the deep link landing page in the history when going back
    private boolean goBackInHistory() {
         try {
            WebBackForwardList list = webView.copyBackForwardList();
            int currentIndex = list.getCurrentIndex();
            int backIndex = currentIndex - 1;
            AppLog.logWarn("WEB_LOG", "BackForwardList getCurrentIndex : " + backIndex + "    totalSize : " + list.getSize());
            AppLog.logWarn("WEB_LOG", "BackForwardList mUrl : " + currentUrl());
            // backIndex above -1 means there is at least one entry behind the current one. For the
            // list [A, deeplink.example/openpage, B] at index 2, the entry behind is the landing
            // page, so the WebView moves back two steps to A. For [deeplink.example/openpage, B]
            // at index 1, two steps back is impossible and the main page loads. Returns true only
            // when it navigated here, so the caller does not also call goBack.
            if(backIndex > -1) {
                String firstUrl = list.getItemAtIndex(0).getUrl();
                String backUrl = list.getItemAtIndex(backIndex).getUrl();
                String currentUrl = list.getItemAtIndex(currentIndex).getUrl();
                AppLog.logWarn("WEB_LOG", "BackForwardList firstPage : " + firstUrl);
                AppLog.logWarn("WEB_LOG", "BackForwardList backUrl : " + backUrl);
                AppLog.logWarn("WEB_LOG", "BackForwardList currentUrl : " + currentUrl);
                Uri backUri = Uri.parse(backUrl);
                if(backUri != null){

                    String targetHost = backUri.getHost();
                    String targetLastPath = backUri.getLastPathSegment();

                    if(!TextUtils.isEmpty(targetHost) && targetHost.equals("deeplink.example") && !TextUtils.isEmpty(targetLastPath) && targetLastPath.equals("openpage")){
                        AppLog.logWarn("WEB_LOG", "\ub525\ub9c1\ud06c\ub85c \ub4e4\uc5b4\uc654\uc744\ub54c \ub4a4\ub85c\uac00\uae30 \ubc29\uc9c0 \ub85c\uc9c1");
                        if(webView.canGoBackOrForward(-2)) webView.goBackOrForward(-2);
                        else loadUrl(WebUrls.mainUrl);
                        return true;
                    }

                } else {
                    AppLog.logWarn("WEB_LOG", "setDuplicateBackPressed \ud574\ub2f9\uc0ac\ud56d \uc5c6\uc74c return false");
                    return false;
                }

            }
        } catch (Exception e) {
             AppLog.logException(e);
        }
        return false;

    }

    /**
     * Shows the quit dialog; whatever result it reports leads to onQuitConfirmed.
     */
    private void confirmQuit() {
        PopupHelper.showQuitDialog(this, result -> onQuitConfirmed(result));
    }

    /**
     * The result value is ignored; the picture-in-picture flag is cleared before the activity
     * finishes.
     */
    private void onQuitConfirmed(int result) {
        SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", false);
        finish();
    }

    /**
     * Removes the transition animation whenever the activity is paused.
     */
    @Override protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override protected void onResume() {
        super.onResume();
        AppLog.logWarnArgs("MAINACTIVITY onResume");
    }

    /**
     * Clears KEY_PIP_ENTER_HOME every time the activity becomes visible.
     */
    @Override protected void onStart() {
        super.onStart();
        SettingsPrefs.putBoolean("KEY_PIP_ENTER_HOME", false);
    }

    private void loadUrlFromEvent(EventPayload event) { loadUrl(event.getUrl()); }

    /**
     * Type 0 first offers the URL to webClient.routeUrl, and a non-empty URL is loaded only when
     * routing returns false or no client exists. Type 3 runs only while APP_START_CHECK is true,
     * which onCreate sets when it launches the splash screen; the flag is cleared before the
     * reload, so later type 3 events do nothing. Type 4 finishes the activity, other types are
     * ignored, and exceptions are printed.
     */
    @Subscribe
    public void onUrlChange(EventPayload event) {
        try {
            if(event.getType() == 0) {
                Uri parsedUri = Uri.parse(event.getUrl());

                boolean result = webClient != null && webClient.routeUrl(webView, event.getUrl(), parsedUri);

                if(result == false) {
                    if(!TextUtils.isEmpty(event.getUrl())) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadUrlFromEvent(event);
                            }
                        });
                    }
                }

            } else if(3 == event.getType()) {
                appStartCheck = SettingsPrefs.getBoolean("APP_START_CHECK");
                if (appStartCheck) {
                    SettingsPrefs.putBoolean("APP_START_CHECK", false);
                    webView.reload();
                    runStartupChecks();
                }
            }  else if(4 == event.getType()) {
                finish();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 4373 is acted on, reloading the WebView when it still exists; every other code is
     * ignored.
     */
    @Override
    @Subscribe
    public void onCallEvent(EventCode code) {
        int op = code.getCode();
        if(op == 4373) {
            try {
                if(webView != null) {
                    webView.reload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies consent values reported by the web page into preferences. PUSH_CHK and MARKETING_CHK
     * are read back by isPushAgreed and isMarketingAgreed, which accept "y" in any case. Other
     * action types are only logged.
     */
    @Subscribe
    public void onChangeWebStatus(EventCallEvent value) {

        AppLog.logInfoArgs("onChangeWebStatus screenName : " + value.getScreenName() + "   actionType : " + value.getActionType() +  "  value : " + value.getValue());
        if("app_push_agree".equals(value.getActionType())) {
            SettingsPrefs.putString("PUSH_CHK", value.getValue());
        } else if("mkt_push_agree".equals(value.getActionType())) {
            SettingsPrefs.putString("MARKETING_CHK", value.getValue());
        } else if("nght_push_agree".equals(value.getActionType())) {
            SettingsPrefs.putString("NIGHT_PUSH_CHK", value.getValue());
        }
    }

    /**
     * Forwards web actions to the review check; only action 2 has an effect.
     */
    private void onEventAction(int action) {
        handleReviewRequest(action);
    }

    private void handleReviewRequest(int type) {
        if (type == 2) {
            requestInAppReview();
        }
    }

    /**
     * Posted to the WebView so the action runs on its UI thread, whichever thread WebBridge
     * reports from.
     */
    private void onWebAction(int result){
        webView.post(new Runnable() {
            @Override
            public void run() {
                onEventAction(result);
            }
        });
    }

    /**
     * Asks the Play review API for a review flow and launches it only when the request succeeds; a
     * failed request is silently ignored.
     */
    private void requestInAppReview() {
        AppLog.logInfoArgs("openInAppReview");

        final ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppLog.logInfoArgs("requestReviewFlow isSuccessful");
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(MainActivity.this, reviewInfo);
            }
        });
    }


    /**
     * The event's content is not read; any FlagEvent only drains the pending deep link or target
     * URL.
     */
    @Subscribe
    public void onOneLink(FlagEvent event) {
        handlePendingUrl();
    }

    /**
     * An empty grantResults array, which the platform delivers when the request is interrupted,
     * skips every case below.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(grantResults.length > 0) {
            switch (requestCode) {
                // A denied camera only turns off capture, and the chooser still opens; a denied
                // storage permission cancels it. For example, on API 32 with storage granted and
                // camera denied, the chooser launches without capture.
                case 100: {
                    boolean isStorageDenied = false;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // Without the camera the chooser still opens, without storage it is cancelled
                            if(permissions[i].equals(Manifest.permission.CAMERA)){
                                getFileChooserHandler().setCaptureEnabled(false);
                            } else if(permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                                isStorageDenied = true;
                            }

                        }
                    }

                    if(!isStorageDenied){
                        getFileChooserHandler().launchChooser(cameraLauncher);
                    }else {
                        getFileChooserHandler().resetFileChooser();
                    }
                }
                break;
                // Only one permission is requested under 102, so only the first result is checked.
                // Granted calls invoke(origin, allow true, retain true) and reloads so the page
                // can ask for the location again. Denied passes allow false with retain true, so
                // the WebView keeps the refusal for that origin.
                case 102:
                    if (geoCallback != null) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            geoCallback.invoke(geoOrigin, true, true);
                            webView.reload();
                        } else {
                            geoCallback.invoke(geoOrigin, true, false);
                        }
                    }
                    break;

                // The flag is set whether or not notifications were granted, so
                // requestNotificationPermission does not prompt again.
                case 103:
                    SettingsPrefs.putBoolean("PUSH_ALARM_PERMISSION_CHK", Boolean.TRUE);
                    break;
            }
        }
    }

    /**
     * Called only from onUrlChange type 3. Permission, in-app message timer and push popup run
     * before handleIntent, which schedules the pending deep link.
     */
    private void runStartupChecks() {
        requestNotificationPermission();
        showInAppMessageTimer();
        showPushSettingPopup();
        handleIntent();
    }

    /**
     * Casts the context to Activity, so every caller must pass an Activity.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        return ActivityCompat
                .shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    /**
     * new Handler() binds to the calling thread's looper and throws when that thread has none; the
     * catch swallows this, and the listener is then never called.
     */
    public static void checkCameraPermission(Context context, PermissionListener listener) {
        try {
            new Handler().post(() -> {
                requestCameraPermission(context, listener);
            });
        } catch (Exception e) {

        }
    }

    // Reports 0 when granted, 1 when denied and 2 when the request was already refused before
    public static void requestCameraPermission(Context context, PermissionListener listener) {
        // shouldShowRationale is false both before the first request and after a permanent
        // refusal. The camera_permission_try flag, set in onDenied, separates the two cases: unset
        // means ask, while set means report 2 without prompting.
        if (hasCameraPermissions(context)) {
            listener.onPermissionGrantStatus(0);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String[] permissions = {
                        Manifest.permission.CAMERA
                };
                if (shouldShowRationale(context, Manifest.permission.CAMERA) ) {
                    requestPermissionsWithListener(context, permissions, listener);
                } else {
                    boolean camPermTry = SettingsPrefs.getBoolean("camera_permission_try");

                    if (camPermTry == true) {
                        listener.onPermissionGrantStatus(2);
                    } else {
                        requestPermissionsWithListener(context, permissions, listener);
                    }
                }
            } else {
                // Below API 33 the flow needs storage as well as the camera, and asks for both
                // together.
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                if (shouldShowRationale(context, Manifest.permission.CAMERA)
                        || shouldShowRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE) ) {
                    requestPermissionsWithListener(context, permissions, listener);
                } else {
                    boolean camPermTry = SettingsPrefs.getBoolean("camera_permission_try");

                    if (camPermTry == true) {
                        listener.onPermissionGrantStatus(2);
                    } else {
                        requestPermissionsWithListener(context, permissions, listener);
                    }
                }
            }
        }
    }

    /**
     * API 33 and above need only the camera, and lower versions need camera and storage both
     * granted.
     */
    private static boolean hasCameraPermissions(Context context) {
        int checkCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int checkRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? (checkCamera == PackageManager.PERMISSION_GRANTED) : (checkCamera == PackageManager.PERMISSION_GRANTED && checkRead == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Runs the request through the Permissions library with no rationale or options. A denial
     * records camera_permission_try and reports 1, and a grant reports 0; exceptions are swallowed
     * without calling the listener.
     */
    private static void requestPermissionsWithListener(Context context, String[] permissions, final PermissionListener listener) {
        try {
            Permissions.check(context, permissions, null, null, new PermissionHandler() {
                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    SettingsPrefs.putBoolean("camera_permission_try", Boolean.TRUE);
                    listener.onPermissionGrantStatus(1);
                }

                @Override
                public void onGranted() {
                    listener.onPermissionGrantStatus(0);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * True only for "y" in any case; null or any other value counts as not agreed.
     */
    private boolean isMarketingAgreed() {
        String marketing = SettingsPrefs.getString("MARKETING_CHK");
        return "y".equalsIgnoreCase(marketing);

    }

    private boolean isPushAgreed() {
        String push = SettingsPrefs.getString("PUSH_CHK");
        return "y".equalsIgnoreCase(push);
    }


    /**
     * The right button opens this app's details screen in system settings; the left button and
     * cancel only dismiss the dialog.
     */
    private void showCameraDeniedDialog() {
        String message = getResources().getString(R.string.camera_file_not_grant_title);
        String detailContents = getResources().getString(R.string.camera_not_grant_under_10);

        final MultiButtonDialog dialog = new MultiButtonDialog(MainActivity.this);
        dialog.setTitle(message);
        dialog.setContent(detailContents);
        dialog.setRightText(AppUtil.getString(R.string.popup_done));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                MainActivity.this.startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showPermissionDialog(String[] permissions, int requestCode) {
        String detailContents = PermissionUtil.buildPermissionMessage(permissions);

        // Camera and storage permissions go through the camera permission flow
        needsPermissionRationale = false;

        // needsPermissionRationale records whether the list holds camera or storage;
        // onPermissionResult reads it to choose between the camera flow and a plain system
        // request. The field is shared, so it reflects the most recent dialog shown.
        try {
            for (String permission : permissions) {
                if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)
                        || permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    needsPermissionRationale = true;
                    break;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        PopupHelper.showBarcodeScanPermissionDialog(this, detailContents, result -> onPermissionResult(requestCode, permissions, result));
    }

    /**
     * A result of 0 counts as declining the dialog and settles the request through
     * handlePermissionOutcome. Results 1 and 2 go on to the real request, and any other value does
     * nothing.
     */
    private void onPermissionResult(int requestCode, String[] permissions, int result) {
        if(result == 0){
            handlePermissionOutcome(requestCode);
        } else if(result == 1 || result == 2) {
            if (needsPermissionRationale) {
                checkCameraPermission(MainActivity.this, new PermissionListener() {
                    @Override
                    public void onPermissionGrantStatus(int result) {
                        MainActivity.this.onCameraPermissionResult(requestCode, result);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
    }


    /**
     * Result 2 shows the settings dialog and result 1 shows a toast, and both settle the request
     * as refused. Any other value, such as 0 for granted, launches the file chooser whatever the
     * request code was.
     */
    private void onCameraPermissionResult(int requestCode, int cameraResult) {
        if (cameraResult == 2) {
            showCameraDeniedDialog();
            handlePermissionOutcome(requestCode);
        } else if (cameraResult == 1) {
            Toast.makeText(this, "\uad8c\ud55c \uc2b9\uc778\uc744 \uac70\uc808\ud558\uc168\uc2b5\ub2c8\ub2e4. ", Toast.LENGTH_SHORT).show();
            handlePermissionOutcome(requestCode);
        } else {
            getFileChooserHandler().launchChooser(cameraLauncher);
        }
    }

    /**
     * Settles a pending request as refused: code 100 resets the chooser, 102 answers geolocation
     * with allow false and retain true, and 103 marks the notification question as asked. Other
     * codes do nothing.
     */
    private void handlePermissionOutcome(int requestCode) {
        switch (requestCode) {
            case 100:
                getFileChooserHandler().resetFileChooser();
                break;

            case 102:
                geoCallback.invoke(geoOrigin, true, false);
                break;

            case 103:
                SettingsPrefs.putBoolean("PUSH_ALARM_PERMISSION_CHK", Boolean.TRUE);
                break;
        }
    }


    /**
     * Shown only to a logged-in user whose system notifications are off but who has agreed to push
     * or marketing messages; the left button opens the notification settings.
     */
    private void showPushSettingPopup() {

        boolean isNotificationEnable = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled();

        if(MemberData.isLogin() && !isNotificationEnable) {

            if(isPushAgreed() || isMarketingAgreed()) {

                final OneButtonDialog dialog = new OneButtonDialog(context);
                dialog.setMessage(AppUtil.getString(R.string.popup_push_setting_msg));
                dialog.setIconRes(R.drawable.icon_alert_bell);

                dialog.setListener(new ConfirmListener() {
                    @Override
                    public void onLeftClick() {
                        AppUtil.openNotificationSettings(MainActivity.this);
                    }

                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Matches only the URI host. For example, a URL whose host is "open_push" opens AlarmActivity.
     * Returns false for an empty URL, an unmatched host or an exception, so the caller can load
     * the URL as a page instead.
     */
    private boolean handleAppLink(String url) {
        try {
            if (TextUtils.isEmpty(url)) return false;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if("open_setting".equals(host)) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                return true;
            } else if("open_system_setting".equals(host)) {
                AppUtil.openNotificationSettings(this);
                return true;
            } else if("open_push".equals(host)) {
                startActivity(new Intent(MainActivity.this, AlarmActivity.class));
                return true;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return false;
    }


    // Shows the in-app message after 30 seconds unless postponed within the last 14 days
    private void showInAppMessageTimer() {
        if(MemberData.isLogin()) {
            // The timer is skipped only when both push and marketing are agreed; if either is
            // missing, the message can still appear.
            if(isPushAgreed() && isMarketingAgreed()) return;
            String later_time = SettingsPrefs.getString("INAPP_MSG_14_LATER");
            Boolean complete = SettingsPrefs.getBoolean("INAPP_MSG_COMPLETE");
            try {
                // A completed flag ends the check before the stored time is parsed.
                if (complete) return;
                // Continues only when no postpone time is stored, or when AppUtil.isDateNotBefore
                // returns false for the stored milliseconds and -14. A stored value that is not a
                // number makes parseLong throw, and the catch skips the timer.
                if (!(TextUtils.isEmpty(later_time) || !TextUtils.isEmpty(later_time) && !AppUtil.isDateNotBefore(Long.parseLong(later_time), -14))) return;
                if (inAppMsgTimer != null) {
                    inAppMsgTimer.cancel();
                    inAppMsgTimer = null;
                }
                // Runs 30000 ms in total; the 1000 ms ticks do nothing, and only onFinish reveals
                // the message layer.
                inAppMsgTimer = new CountDownTimer(30000, 1000) {
                    @Override public void onTick(long l) { }

                    @Override public void onFinish() { inAppMsgLayer.setVisibility(View.VISIBLE); }
                }.start();

            } catch(Exception e) { e.printStackTrace(); }
        }
    }


    /**
     * Set by showPermissionDialog and read by onPermissionResult when the dialog answers.
     */
    private boolean needsPermissionRationale;

    /**
     * A missing START_TYPE or "START_SPLASH" resets the picture-in-picture flag, sets
     * APP_START_CHECK and opens SplashActivity above this activity. Any other start type leaves
     * APP_START_CHECK as stored. Setup continues either way, so the WebView starts loading behind
     * the splash screen.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String START_TYPE = getIntent().getStringExtra("START_TYPE");
        if(TextUtils.isEmpty(START_TYPE)||(!TextUtils.isEmpty(START_TYPE) && "START_SPLASH".equals(START_TYPE))) {

            SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", false);
            SettingsPrefs.putBoolean("APP_START_CHECK", Boolean.TRUE);

            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        setContentView(R.layout.activity_main);
        isAlive = true;

        webView = findViewById(R.id.web_view);
        progressView = findViewById(R.id.progress);

        inAppMsgLayer = findViewById(R.id.layout_inapp_msg);
        View dimLayer = findViewById(R.id.ly_dim);
        dimLayer.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onDimClicked(v); } });


        settingButton = findViewById(R.id.btn_go_setting);
        laterText = findViewById(R.id.tv_14_later);
        // Adds the underline flag to the existing paint flags instead of replacing them.
        laterText.setPaintFlags(laterText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        laterText.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onLaterClicked(v); } });
        settingButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onSettingClicked(v); } });

        gnbContainer = findViewById(R.id.gnb_container);
        ImageView backView = findViewById(R.id.gnb_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {onGnbBackClicked(v);}});
        refreshLayout =  findViewById(R.id.refresh_layout);
        // The refresh listener is a Kotlin Function0, so the Java override must return
        // Unit.INSTANCE.
        refreshLayout.setOnRefreshListener(new Function0<Unit>() {
            @Override public Unit invoke() { onRefreshRequested(); return Unit.INSTANCE; }
        });

        // Called after every view above is bound, because the WebView callbacks use the progress
        // view, refresh layout and top bar.
        setupWebView();

        // Fixes the server environment to "PRD" and hides the server switch view; a failure is
        // only logged.
        try {
            TextView changeServerView = findViewById(R.id.change_server);
            UserPreferences.setServerEnv(context, "PRD");
            changeServerView.setVisibility(View.GONE);
        } catch(Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Fires trigger 6, then stops and destroys the WebView and sets it to null so later loadUrl
     * calls skip the post. The countdown is cancelled, cookies are flushed to storage and the
     * picture-in-picture flag is cleared. super.onDestroy sits outside the try, so it runs even
     * when teardown throws.
     */
    @Override protected void onDestroy() {

        try {
            EventManager.getInstance().createTrigger(6).fire();
            isAlive = false;

            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;

            if (inAppMsgTimer != null) {
                inAppMsgTimer.cancel();
                inAppMsgTimer = null;
            }

            CookieManager.getInstance().flush();

            SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", false);

        } catch(Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override protected void onRestart() {
        super.onRestart();
        AppLog.logWarnArgs("MAINACTIVITY onRestart ");
    }


    @Override protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent, which handleIntent and
        // handleAirbridgeDeeplink read. A new intent is handled at once, while the first launch
        // waits for the type 3 event.
        super.onNewIntent(intent);
        setIntent(intent);
        AppLog.logInfoArgs("onNewIntent");

        if(intent != null) {
           handleIntent();
        }
    }

    /**
     * A null AppLinkData means no deferred link was found; otherwise its target URI is stored
     * through AppUtil.saveDeepLinkState.
     */
    private static void onDeferredLink(AppLinkData appLinkData) {
        if (appLinkData != null) {
            Uri uri = appLinkData.getTargetUri();
            AppUtil.saveDeepLinkState(uri);
        }
    }

    /**
     * Activates the Facebook app event logger and starts an asynchronous fetch of a deferred app
     * link; any exception is swallowed.
     */
    private void initAttribution() {
        try {
            AppEventsLogger.activateApp(this.getApplication());
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    onDeferredLink(appLinkData);
                }
            });
        }catch(Exception e){}
    }

    /**
     * Reads the current intent; on success the target from HashUtils.getTargetUrl goes to
     * handleDeepLink, possibly after this method has returned.
     */
    private void handleAirbridgeDeeplink(){
        Airbridge.getDeeplink(getIntent(), new AirbridgeCallback<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                try {
                    AppLog.logWarnArgs("WEB_LOG Airbridge  getDeeplink  onSuccess  uri : " + uri);

                    String target = HashUtils.getTargetUrl(uri);
                    handleDeepLink(target);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            @Override
            public void onComplete() {
                AppLog.logWarnArgs("WEB_LOG Airbridge  getDeeplink  " + "onCompleted");
            }

            @Override
            public void onFailure(Throwable error) {
                AppLog.logWarnArgs("WEB_LOG Airbridge  getDeeplink  Error : " + error);
            }
        });
    }

    // Handles deep links, widget calls and push links delivered with the intent
    private void handleIntent() {
        Intent intent = getIntent();

        try {
            handleAirbridgeDeeplink();
            initAttribution();
        } catch (Exception e) {
            AppLog.logException(e);
        }

        try {

            String action = intent.getAction();
            Uri uri = intent.getData();

            if(uri != null) {

                if(Intent.ACTION_VIEW.equals(action)) {
                    PelraLinFacade.setInflow(uri);
                }
                AppUtil.handleDeepLink(uri);
            } else {
                boolean isWidgetCall = intent.getBooleanExtra("ARG_WIDGET_CALL_FL", false);
                String code = intent.getStringExtra("ARG_CODE");
                String pushLinkUrl = intent.getStringExtra("APP_PUSH_LINK");

                // A widget call stores its code whatever it is; for other intents only LD17 with a
                // push link is stored.
                if(isWidgetCall) {
                    AppState.targetUrl = code;
                }

                if(!TextUtils.isEmpty(code) && code.equalsIgnoreCase("LD17")) {
                    if(!TextUtils.isEmpty(pushLinkUrl)) {
                        AppState.targetUrl = code;
                        AppState.lastUrl = pushLinkUrl;
                    }
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePendingUrl();
                    }
                }, 500);
            }
        } catch (Exception e) {
        }
    }

    /**
     * deepLinkHost wins over targetUrl, and whichever value is taken is cleared, so each link is
     * used once. When both are empty, null is passed on and handleDeepLink returns at once.
     */
    private void handlePendingUrl() {
        String url = null;
        if (!TextUtils.isEmpty(AppState.deepLinkHost)) {
            url = AppState.deepLinkHost;
            AppState.deepLinkHost = "";
        } else if (!TextUtils.isEmpty(AppState.targetUrl)) {
            url = AppState.targetUrl;
            AppState.targetUrl = null;
        }
        handleDeepLink(url);
    }

    // Maps a deep link, widget or push code to the page to open
    private void handleDeepLink(String url) {
        // Codes are compared case-sensitively except "go_oneclick_scan". "home", LD10 and CD01
        // also make sure member data exists. LD15 loads the login page only when logged out, and
        // does nothing otherwise. http and https URLs are loaded as they are, and any other value
        // fires trigger 2.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // The stored query becomes the search term and is cleared afterwards; without one, the
        // search main page opens.
        if ("search".equals(url)) {
            String query = AppState.deepLinkQuery;
            if (!TextUtils.isEmpty(query)) {
                loadUrl(AppUtil.buildSearchUrl(query));
            } else {
                loadUrl(WebUrls.searchMainUrl);
            }
            AppState.deepLinkQuery = "";
        } else if ("order".equals(url)) {
            loadUrl(WebUrls.mypageOrderListUrl);
        } else if ("home".equals(url)) {
            loadUrl(WebUrls.mainUrl);
            ensureMemberData();
            return;
        } else if ("cart".equals(url)) {
            loadUrl(WebUrls.cartUrl);
        } else if ("openpage".equals(url)) {
            // The page URL for "openpage" arrives in deepLinkQuery, which is cleared once loaded.
            loadUrl(AppState.deepLinkQuery);
            AppState.deepLinkQuery = "";
        } else if("LD10".equals(url) || "CD01".equals(url)) {
            AppState.targetUrl = "";
            loadUrl(WebUrls.mainUrl);
            ensureMemberData();
            return;
        } else if("LD11".equals(url)) {
            AppState.targetUrl = "";
            loadUrl(WebUrls.searchMainUrl);
        } else if("LD12".equals(url)) {
            AppState.targetUrl = "";
            loadUrl(WebUrls.mypageOrderListUrl);
        } else if("LD13".equals(url)) {
            AppState.targetUrl = "";
            loadUrl(WebUrls.cartUrl);
        } else if("LD15".equals(url)) {
            AppState.targetUrl = "";
            boolean isLoginCheck = MemberData.isLogin();
            if (!isLoginCheck) {
                loadUrl(WebUrls.loginReturnUrl);
            }
        } else if("WIDGET_BARCODE".equals(url)) {
            AppState.targetUrl = "";
            boolean isLogin = MemberData.isLogin();
            if (isLogin) {
                openBarcodeWithLogin();
            } else {
                loadUrl(WebUrls.loginReturnUrl);
            }
        } else if("LD17".equals(url)) {
            AppState.targetUrl = "";
            String lasturl = AppState.lastUrl;

            // LD17 first tries the push link as an app link such as open_setting, and loads it as
            // a page only when that fails and the link is non-empty.
            if(!handleAppLink(lasturl) && !TextUtils.isEmpty(lasturl)) {
                AppLog.logInfo("WEB_LOG Push link: %s", lasturl);
                loadUrl(lasturl);
            }
            AppState.lastUrl = "";
        } else if ("go_oneclick_scan".equalsIgnoreCase(url)) {
            openBarcodeScanner();
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            loadUrl(url);
        } else {
            EventManager.getInstance().createTrigger(2).fire();
        }
    }

    private void openBarcodeScanner() {
        Intent intent = new Intent(this, BarcodeScanActivity.class);
        barcodeLauncher.launch(intent);
    }

    /**
     * The barcode dialog opens only once the loader reports a barcode; a missing barcode and
     * errors are ignored.
     */
    private void openBarcodeWithLogin() {

        BarcodeInfoLoader barcodeInfoLoader = new BarcodeInfoLoader(MainActivity.this);
        barcodeInfoLoader.requestBarcode(new BarcodeInfoLoader.BarcodeListener() {

            @Override
            public void onBarcodeLoaded() {

                final BarcodeDialog dialog = new BarcodeDialog(MainActivity.this);
                dialog.show();
            }

            @Override
            public void onNoBarcode() {

            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * Requests membership data only when MemberData.get() returns null.
     */
    private void ensureMemberData() {

        MemberModel member = MemberData.get();

        if(member == null) {
            MemberPushController memberController = new MemberPushController(MainActivity.this);
            memberController.requestMembership();
        }
    }


    // Logs the utm_* query parameters of a loaded URL as a Firebase campaign event
    private void trackCampaign(Uri uri) {
        try {
        // "utm_" anywhere in the query is a quick filter before parsing. utm_term is preferred
        // over utm_keyword. For example, "?utm_source=news&utm_keyword=sale" logs
        // "campaign_details" with SOURCE "news" and TERM "sale".
        if (uri.getQuery() != null && uri.getQuery().contains("utm_")) {

            String source = uri.getQueryParameter("utm_source");
            String medium = uri.getQueryParameter("utm_medium");
            String campaign = uri.getQueryParameter("utm_campaign");
            String term =null;
            if(uri.getQuery() != null && uri.getQuery().contains("utm_term")){
                term = uri.getQueryParameter("utm_term");
            } else if(uri.getQuery() != null && uri.getQuery().contains("utm_keyword")){
                term = uri.getQueryParameter("utm_keyword");
            }
            String content = uri.getQueryParameter("utm_content");
            String id = uri.getQueryParameter("utm_id");

            // Returns when all six values are empty, for example for "?utm_x=1", so no empty event
            // is logged.
            if (TextUtils.isEmpty(source) && TextUtils.isEmpty(medium)
                    && TextUtils.isEmpty(campaign) && TextUtils.isEmpty(term)
                    && TextUtils.isEmpty(content) && TextUtils.isEmpty(id))
                return;

            // Only non-empty values are put in the bundle, so missing parameters are left out of
            // the event.
            Bundle bundle = new Bundle();

            if(!TextUtils.isEmpty(source)){
                bundle.putString(FirebaseAnalytics.Param.SOURCE, source);
            }
            if(!TextUtils.isEmpty(medium)){
                bundle.putString(FirebaseAnalytics.Param.MEDIUM,medium );
            }
            if(!TextUtils.isEmpty(campaign)){
                bundle.putString(FirebaseAnalytics.Param.CAMPAIGN,campaign );
            }
            if(!TextUtils.isEmpty(term)){
                bundle.putString(FirebaseAnalytics.Param.TERM,term );
            }
            if(!TextUtils.isEmpty(content)){
                bundle.putString(FirebaseAnalytics.Param.CONTENT, content);
            }
            if(!TextUtils.isEmpty(id)){
                bundle.putString(FirebaseAnalytics.Param.CAMPAIGN_ID, id);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent("campaign_details",bundle);
            }
        }catch(Exception e){
            AppLog.logException(e);
        }

    }


}
