/*
 * Drives MainActivity under Robolectric and checks how its web view shell reacts to several
 * inputs: URLs the page navigates to, intents that start or re-enter the activity, back presses,
 * load errors, pull gestures, file and permission prompts, and calls from the page's JavaScript
 * bridges. Before each test, setUp builds and resumes the activity, waits for the first load of
 * the main URL and takes the splash launch off the queue, so later next() calls see what the test
 * itself started. URL handling is exercised by calling the installed WebViewClient directly
 * through open rather than by real page loads. Results are read back from the shadow web view's
 * last loaded URL, from SettingsPrefs, from started intents and from the latest dialog.
 */
package com.melvadex.innisfreeapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.MotionEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kakao.ad.common.json.Purchase;
import com.kakao.ad.tracker.KakaoAdTracker;
import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.ui.bacode.BarcodeScanActivity;
import com.melvadex.innisfreeapp.ui.common.pulltorefresh.RefreshLayout;
import com.melvadex.innisfreeapp.ui.etc.AlarmActivity;
import com.melvadex.innisfreeapp.ui.etc.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.concurrent.TimeUnit;

import app.dialog.EndPopupDialog;
import app.dialog.MultiButtonDialog;
import app.dialog.OneButtonDialog;
import app.member2.SettingsPrefs;
import app.platform.WebPixelBridge;
import app.util.AppUtil;
import app.util.WebUrls;

/** J3/J4: the main web shell as the page, the user and Android drive it. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Kept so tearDown can pause, stop and destroy the activity, and so tests can pause it,
     * restart it or send new intents to the same instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The activity's main web view; its shadow holds the client, chrome client, history,
     * JavaScript interfaces and load record the tests read.
     */
    private WebView web;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the shell has begun loading before the first
        // assertion.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.web_view);
        // Runs posted main-looper work so the queued first load has reached the web view before it
        // is checked.
        idle();
        assertEquals(WebUrls.mainUrl, shadowOf(web).getLastLoadedUrl());
        // Takes the splash intent off the started-activity queue so tests that call next() get
        // their own intents first.
        next(); // the splash screen it starts over itself
    }

    @After
    public void tearDown() {
        // Destroying the activity after each test keeps its handlers and posted tasks out of the
        // next test.
        controller.pause().stop().destroy();
    }

    private void idle() {
        // Advances the paused main looper one second and runs each task due in that window; work
        // posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private boolean open(String url) {
        // Calls the client's override hook as the web view would on navigation; true means the app
        // took the URL itself and the web view does not load it.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Idling after the hook lets posted loads, activity starts or dialogs happen before the
        // caller checks them.
        idle();
        return handled;
    }

    private Intent next() {
        // Each call removes and returns the next started activity in order, or null when none is
        // left, which the null check in externalLinksOpenOutsideTheApp relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String loaded() {
        // Reads the URL the shell last asked the web view to load, which is how these tests
        // observe navigation without a renderer.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void externalLinksOpenOutsideTheApp() {
        // A tel: link is handed to the system as an ACTION_VIEW intent whose data is the URL
        // unchanged.
        assertTrue(open("tel:0212345678"));
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:0212345678", intent.getDataString());

        // A store web link is rewritten to the market: scheme, keeping the details?id= part.
        assertTrue(open("https://play.google.com/store/apps/details?id=com.example.app"));
        assertEquals("market://details?id=com.example.app", next().getDataString());

        // A page on the shop's own base URL returns false, so the web view loads it in place and
        // no activity is started.
        assertFalse(open(WebUrls.getBaseUrl() + "/kr/ko/mProductView.do?prdSeq=1"));
        assertNull(next());
    }

    @Test
    public void urlRulesOfTheHostLists() {
        String base = WebUrls.getBaseUrl();
        String[] external = {"http://docs.example/terms.pdf", "https://www.mall.example/privacy",
                "https://m.youtube.com/user/examplebrand11", base + "/kr/ko/event.do?externalBrowser=Y", "mailto:a@b.c"};
        // resolveExternalUri returns each of these unchanged, marking it to leave the app: other
        // hosts, a video host, the shop with externalBrowser=Y and a mailto link.
        for (String url : external) {
            assertEquals(url, String.valueOf(WebUrlUtils.resolveExternalUri(url, Uri.parse(url))));
        }
        // A store link with no id query resolves to null, as does the main URL, so neither is sent
        // outside.
        String noId = "https://play.google.com/store/apps/dev";
        assertNull(WebUrlUtils.resolveExternalUri(noId, Uri.parse(noId)));
        assertNull(WebUrlUtils.resolveExternalUri(WebUrls.mainUrl, Uri.parse(WebUrls.mainUrl)));

        // remember-me on the sign-in server's authorize page
        String authorize = "http://" + WebUrls.getApiBaseUrl() + "/oauth2/authorize?chkRemember=";
        // getRememberFlag maps chkRemember=on to Y and off to N, gives an empty string when the
        // parameter is absent, and gives null for a different host.
        assertEquals("Y", WebUrlUtils.getRememberFlag(Uri.parse(authorize + "on")));
        assertEquals("N", WebUrlUtils.getRememberFlag(Uri.parse(authorize + "off")));
        assertEquals("", WebUrlUtils.getRememberFlag(Uri.parse("http://" + WebUrls.getApiBaseUrl() + "/oauth2/authorize")));
        assertNull(WebUrlUtils.getRememberFlag(Uri.parse("https://other.example/oauth2/authorize?chkRemember=on")));
        // Opening the authorize URL with chkRemember=on stores Y under auto_login_fl_omni, so the
        // choice outlives the page.
        open(authorize + "on");
        assertEquals("Y", SettingsPrefs.getString("auto_login_fl_omni"));

        // expired login: back to the login page with the page to return to
        assertTrue(open("innimemapp://expired_login?returnUrl=/kr/ko/mMypage.do&queryStr=tab%3D2"));
        // returnUrl and queryStr are copied onto the login URL, with queryStr decoded from tab%3D2
        // to tab=2, and device_id follows them.
        assertTrue(loaded().startsWith(WebUrls.loginUrl + "?returnUrl=/kr/ko/mMypage.do&queryStr=tab=2&device_id="));
        // With no returnUrl, buildReturnUrl falls back to the bare login URL.
        assertEquals(WebUrls.loginUrl, WebUrlUtils.buildReturnUrl(Uri.parse("innimemapp://expired_login")));
        String back = "/kr/ko/mEvent.do?evtNo=7&tab=2"; // a return page with its own query
        // Both values are encoded, so the return page's own evtNo=7&tab=2 and the a=1&b=2 string
        // each travel as one parameter and must come back intact.
        assertTrue(open("innimemapp://expired_login?returnUrl=" + Uri.encode(back) + "&queryStr=" + Uri.encode("a=1&b=2")));
        assertEquals(back, Uri.parse(loaded()).getQueryParameter("returnUrl"));
        assertEquals("a=1&b=2", Uri.parse(loaded()).getQueryParameter("queryStr"));
    }

    @Test
    public void loginAndAuthUrlsKeepTheirParameters() {
        // The cancel URL keeps its query but loses the base URL and the /kr/ko prefix, leaving
        // /mEvent.do?evtNo=7&tab=2.
        String cancel = WebUrls.getBaseUrl() + "/kr/ko/mEvent.do?evtNo=7&tab=2";
        Uri login = Uri.parse(AppUtil.buildLoginUrlWithCancel(WebUrls.loginUrl, cancel));
        assertEquals("/mEvent.do?evtNo=7&tab=2", login.getQueryParameter("cancelUrl"));
        login = Uri.parse(AppUtil.buildLoginUrlWithCancel(WebUrls.loginUrl, "about:blank")); // a web view with no page yet
        assertEquals("about:blank", login.getQueryParameter("cancelUrl"));

        // appendAuthParams drops the page's own cid, puts client_id first and appends a new cid;
        // only the prefix is asserted, so nothing after cid= is pinned.
        String auth = MainWebViewClient.appendAuthParams(activity, "https://auth.example/oauth2/authorize?cid=old&client_id=shop");
        assertTrue(auth, auth.startsWith("https://auth.example/oauth2/authorize?client_id=shop&cid="));
    }

    @Test
    public void loginSuccessStoresTheKeysAndReturns() {
        // login_success copies r_lgkey and r_lgval into SettingsPrefs and then loads the return
        // page, which resolves here to the my-page URL.
        assertTrue(open("innimemapp://login_success?r_lgkey=K1&r_lgval=V1&returnUrl=/kr/ko/mMypage.do"));
        assertEquals("K1", SettingsPrefs.getString("r_lgkey"));
        assertEquals("V1", SettingsPrefs.getString("r_lgval"));
        assertEquals(WebUrls.mypageUrl, loaded());

        // check_login builds a login URL from the keys stored above plus the link's own target,
        // then device_id, which shows the saved keys are reused.
        assertTrue(open("innimemapp://check_login?target=cart"));
        assertTrue(loaded().startsWith(WebUrls.loginUrl + "?r_lgkey=K1&r_lgval=V1&target=cart&device_id="));
    }

    @Test
    public void logoutClearsTheKeysAndGoesOn() {
        // Keys are seeded first so the test sees logout_success blank them rather than finding
        // them already empty.
        SettingsPrefs.putString("r_lgkey", "K1");
        SettingsPrefs.putString("r_lgval", "V1");
        assertTrue(open("innimemapp://logout_success?returnUrl=/kr/ko/mMypage.do"));
        assertEquals("", SettingsPrefs.getString("r_lgkey"));
        // Logging out also resets PUSH_CHK to N.
        assertEquals("N", SettingsPrefs.getString("PUSH_CHK"));
        assertEquals(WebUrls.mypageUrl, loaded());
    }

    @Test
    public void appLinksOpenTheNativeScreens() {
        // Each native-screen link starts its activity, and next() returns the activities in the
        // same order.
        open("innimemapp://open_setting");
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        open("innimemapp://open_push");
        assertEquals(AlarmActivity.class.getName(), next().getComponent().getClassName());
        open("innimemapp://go_barcodescan");
        assertEquals(BarcodeScanActivity.class.getName(), next().getComponent().getClassName());
        // The hashtag value is appended to the search URL still percent-encoded.
        open("innimemapp://search?hashtag=%EC%88%98%EB%B6%84");
        assertEquals(WebUrls.searchUrl + "%EC%88%98%EB%B6%84", loaded());

        // the page's cookie and popup notes
        open("innimemapp://save_cookie?ckPopup=Y");
        // save_cookie adds the link's whole query, ckPopup=Y, to the KEY_EXCEPTION_COOKIE list.
        assertTrue(SettingsPrefs.getStringList("KEY_EXCEPTION_COOKIE").contains("ckPopup=Y"));
        open("innimemapp://closeMainPopup");
        // closeMainPopup only has to leave a non-empty value; the test does not pin what it is.
        assertFalse(SettingsPrefs.getString("closeMainPopup").isEmpty());
    }

    @Test
    public void backWalksTheHistoryThenAsksBeforeQuitting() {
        // Two history entries give the web view somewhere to go back to, so the first back press
        // calls goBack instead of prompting.
        shadowOf(web).pushEntryToHistory(WebUrls.mainUrl);
        shadowOf(web).pushEntryToHistory(WebUrls.cartUrl);
        activity.onBackPressed();
        idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        shadowOf(web).pushEntryToHistory(WebUrls.mainUrl); // the WebView is back on the main page
        activity.onBackPressed();
        idle();
        // Back on the main page, the press opens EndPopupDialog instead of leaving, and the
        // activity stays alive until the dialog's right button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EndPopupDialog);
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.rightBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackAfterMoreThanFiveSecondsReloadsThePage() {
        // Baseline, so only the reload caused by coming back is counted.
        int reloads = shadowOf(web).getReloadInvocations();
        controller.pause().stop();
        // Written after pause and stop so that resume reads this value; 10 000 ms ago is past the
        // five-second limit.
        activity.getSharedPreferences("save_check_last_background", Context.MODE_PRIVATE).edit()
                .putLong("last_background_timestamp", System.currentTimeMillis() - 10_000).apply(); // screen off 10 s ago
        controller.restart().resume();
        idle();
        // Exactly one more reload, so the return does not trigger a second one.
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void timeoutOnTheShopShowsTheReloadDialog() {
        // The client gets three errors, and only the last, a timeout for the URL being loaded, may
        // raise the dialog.
        WebViewClient client = shadowOf(web).getWebViewClient();
        web.loadUrl(WebUrls.cartUrl);
        // A host-lookup failure for a URL other than the one loading shows no dialog.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "lookup", WebUrls.mainUrl);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // A timeout for an outside host shows nothing either.
        client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", "https://other.example/");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // A timeout for the cart URL the web view is loading brings up MultiButtonDialog.
        client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", WebUrls.cartUrl);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MultiButtonDialog);
        dialog.findViewById(R.id.rightBtn).performClick(); // to the main page
        idle();
        assertEquals(WebUrls.mainUrl, loaded());
    }

    @Test
    public void widgetPushAndDeepLinkCodesLoadTheirPage() {
        // A widget launch with code LD13 loads the cart page.
        controller.newIntent(new Intent().putExtra("ARG_WIDGET_CALL_FL", true).putExtra("ARG_CODE", "LD13"));
        idle();
        assertEquals(WebUrls.cartUrl, loaded());

        String push = WebUrls.getBaseUrl() + "/kr/ko/mEvent.do?evtNo=7&utm_source=push&utm_campaign=spring";
        // LD17 with a push link loads the link as given and logs campaign_details with its
        // utm_source and utm_campaign values.
        controller.newIntent(new Intent().putExtra("ARG_CODE", "LD17").putExtra("APP_PUSH_LINK", push));
        idle();
        assertEquals(push, loaded());
        // The loop keeps the last matching event from the logged list.
        FirebaseAnalytics.LoggedEvent campaign = null;
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) {
            if ("campaign_details".equals(e.name)) campaign = e;
        }
        // If no campaign_details event was logged, campaign is still null and this line fails with
        // a NullPointerException rather than an assertion message.
        assertEquals("push", campaign.params.getString(FirebaseAnalytics.Param.SOURCE));
        assertEquals("spring", campaign.params.getString(FirebaseAnalytics.Param.CAMPAIGN));

        // a push link to an app screen opens the screen and loads nothing
        controller.newIntent(new Intent().putExtra("ARG_CODE", "LD17").putExtra("APP_PUSH_LINK", "innimemapp://open_push"));
        idle();
        assertEquals(AlarmActivity.class.getName(), next().getComponent().getClassName());
        // The web view still holds the earlier push URL, which shows the app-screen link loaded
        // nothing.
        assertEquals(push, loaded());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("innimemapp://order")));
        idle();
        assertEquals(WebUrls.mypageOrderListUrl, loaded());

        String target = WebUrls.getBaseUrl() + "/kr/ko/mProductView.do?prdSeq=3"; // an Airbridge link
        // openpage carries the target encoded in targetUrl; it is decoded and loaded unchanged.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("innimemapp://openpage?targetUrl=" + Uri.encode(target))));
        idle();
        assertEquals(target, loaded());

        AppLinkData.setDeferredAppLink(Uri.parse("innimemapp://search")); // the install's deferred link
        // An intent with no code or data falls through to the deferred link, and its bare search
        // link opens the search main page rather than a hashtag search.
        controller.newIntent(new Intent());
        idle();
        assertEquals(WebUrls.searchMainUrl, loaded());
    }

    @Test
    public void pullingTheContentDownReloadsThePage() {
        RefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        web.loadUrl(WebUrls.cartUrl);
        shadowOf(web).pushEntryToHistory(WebUrls.mypageUrl); // where the user has gone since
        // All events share down time t and are 50 ms apart; t += 50 moves each event's time
        // forward.
        long t = SystemClock.uptimeMillis();
        // At x=100 the finger goes down at y=10 and moves to 60 and then 600, a 590-pixel drag
        // that is enough to start a refresh here.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}};
        for (int[] move : moves) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, move[0], 100, move[1], 0));
        }
        idle();
        assertTrue(refresh.isRefreshing());
        // The refresh reloads the page now at the top of history, mypageUrl, not the cart URL last
        // passed to loadUrl.
        assertEquals(WebUrls.mypageUrl, loaded());
        // onPageFinished is what ends the refreshing state.
        shadowOf(web).getWebViewClient().onPageFinished(web, WebUrls.mypageUrl);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void photoLinksGoToTheDownloadManager() {
        // A photoDownloadProc link is taken by the app and queued as one DownloadManager request.
        assertTrue(open(WebUrls.getBaseUrl() + "/kr/ko/photoDownloadProc.do?dt=/upload/look_01"));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void fileChooserOffersTheCameraAndReturnsThePick() {
        // With CAMERA granted, the chooser can offer a capture intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-element array lets the lambda store the result, since locals captured by a lambda
        // must be effectively final.
        Uri[][] got = new Uri[1][];
        // The params ask for a single image without capture; only what the shell builds from them
        // is checked.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> got[0] = value, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The first initial intent is the camera capture, and its output URI must use the app's
        // fileprovider authority.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());

        Uri picked = Uri.parse("content://media/external/images/media/5");
        // Returning RESULT_OK with a picked URI through the chooser must reach the page's callback
        // as the first element.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);
    }

    @Test
    public void firstPageLoadPromptsForPushSettingsThenNudgesMarketing() {
        // A stored login key, PUSH_CHK=Y and notifications turned off at system level are the
        // conditions for the settings prompt.
        SettingsPrefs.putString("r_lgkey", "K1");
        SettingsPrefs.putString("PUSH_CHK", "Y");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        // The first onPageFinished triggers the notification check.
        shadowOf(web).getWebViewClient().onPageFinished(web, WebUrls.mainUrl);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OneButtonDialog);
        // Confirming opens the app's notification settings screen.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next().getAction());

        View nudge = activity.findViewById(R.id.layout_inapp_msg);
        assertEquals(View.GONE, nudge.getVisibility());
        // The marketing nudge stays hidden until 31 seconds of looper time pass, which the
        // one-second idle() would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, nudge.getVisibility());
        // The nudge's button hides it and opens settings with SETTING_TYPE set to SETTING_MKT_ON.
        activity.findViewById(R.id.btn_go_setting).performClick();
        assertEquals(View.GONE, nudge.getVisibility());
        assertEquals("SETTING_MKT_ON", next().getStringExtra("SETTING_TYPE"));
    }

    @Test
    public void pageDialogsAndLocationAnswerThePage() {
        // answer[0] holds the confirm result and answer[1] the location grant.
        boolean[] answer = new boolean[2];
        JsResult result = new JsResult(r -> answer[0] = r.getResult());
        shadowOf(web).getWebChromeClient().onJsConfirm(web, WebUrls.mainUrl, "Delete?", result);
        // onJsConfirm shows a native AlertDialog, and its positive button answers the page's
        // question with true.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(answer[0]);

        String origin = WebUrls.getBaseUrl();
        // With location not yet granted, the prompt asks for the permission instead of answering
        // the page.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answer[1] = allow);
        assertFalse(answer[1]); // asked for the permission first
        // The grant arrives under request code 102, and only then does the shell call back with
        // allow set to true.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(answer[1]);
    }

    @Test
    public void inniBridgeSyncsConsentAndSendsThePurchase() {
        // inniBridge is the name under which the page reaches WebBridge.
        WebBridge bridge = (WebBridge) shadowOf(web).getJavascriptInterface("inniBridge");
        // A page-side change of mkt_push_agree stores MARKETING_CHK, so the app's consent follows
        // the page.
        bridge.changeWebStatus("setting", "mkt_push_agree", "Y");
        idle();
        assertEquals("Y", SettingsPrefs.getString("MARKETING_CHK"));

        SettingsPrefs.putBoolean("KEY_ACTIVATION_PIP_MODE", true);
        // isPipMode hands the stored flag to the page as the string Y.
        assertEquals("Y", bridge.isPipMode());

        // Cleared so the size check counts only the two purchase calls below.
        KakaoAdTracker.SENT.clear();
        // The null product entry is skipped and the string numbers are parsed: quantity 2 and
        // total 24000.0, sent in KRW.
        bridge.purchase("{\"products\":[{\"name\":\"Serum\",\"price\":\"12000\",\"quantity\":\"2\"},null],"
                + "\"totalPrice\":\"24000\",\"totalQuantity\":\"2\"}");
        // An order with no products sends nothing, so only one purchase is recorded.
        bridge.purchase("{\"products\":[],\"totalPrice\":\"1\"}");
        assertEquals(1, KakaoAdTracker.SENT.size());
        Purchase purchase = (Purchase) KakaoAdTracker.SENT.get(0);
        assertEquals("Serum", purchase.products.get(0).name);
        assertEquals(2, purchase.products.get(0).quantity);
        assertEquals(24000.0, purchase.total_price, 0);
        assertEquals("KRW", purchase.currency.getCurrencyCode());
    }

    @Test
    public void inniAppLogsThePixelEvents() {
        WebPixelBridge pixel = (WebPixelBridge) shadowOf(web).getJavascriptInterface("inniApp");
        assertNotNull(pixel);
        // Cleared so LOGGED indices 0 and 1 are the two calls below, in call order.
        AppEventsLogger.LOGGED.clear();
        // The price 12,500 loses its comma and is logged as 12500.0, while the empty price on the
        // purchase call is logged as 0.0.
        pixel.addedToCart("P1", "Serum", "12,500", "KRW");
        pixel.purchase("P1", "Serum", "", "KRW");
        assertEquals(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, AppEventsLogger.LOGGED.get(0).name);
        assertEquals(12500.0, AppEventsLogger.LOGGED.get(0).value, 0);
        assertEquals("P1", AppEventsLogger.LOGGED.get(0).params.getString(AppEventsConstants.EVENT_PARAM_CONTENT_ID));
        assertEquals(0.0, AppEventsLogger.LOGGED.get(1).value, 0);
        assertEquals("KRW", AppEventsLogger.LOGGED.get(1).params.getString(AppEventsConstants.EVENT_PARAM_CURRENCY));
    }
}
