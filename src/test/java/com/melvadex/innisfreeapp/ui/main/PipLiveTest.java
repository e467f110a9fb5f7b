/*
 * Checks the live page that MainActivity opens in PipActivity: how it enters and leaves
 * picture-in-picture, and how the KEY_ACTIVATION_PIP_MODE flag and the page's setPIPMode script
 * follow it. setUp turns on the picture-in-picture system feature before building MainActivity.
 * openLive routes the live URL through the main client, expects a PipActivity intent carrying it
 * as LOAD_URL, and builds that activity from the intent. Tests then drive the live page through
 * its sauceflex bridge, a home-key broadcast, EventManager triggers and a logout link, and read
 * back the flags and the main web view.
 */
package com.melvadex.innisfreeapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.WebView;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.ui.bases.EventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import app.member2.SettingsPrefs;
import app.util.WebUrls;

/** J5: the live page opened from the main page, in and out of picture-in-picture. */
@RunWith(RobolectricTestRunner.class)
public class PipLiveTest {
    /**
     * Opening this live-event URL from the main shell starts PipActivity instead of loading it in
     * place.
     */
    private final String liveUrl = WebUrls.getBaseUrl() + "/kr/ko/mEventLiveView.do?evtNo=1";
    private ActivityController<MainActivity> main;
    private WebView mainWeb;

    @Before
    public void setUp() {
        // Declared before the activities are built so they see picture-in-picture as supported.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        mainWeb = main.get().findViewById(R.id.web_view);
        idle();
        // Takes the splash intent off the queue so openLive reads the PipActivity intent next.
        shadowOf(main.get()).getNextStartedActivity(); // the splash
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    private ActivityController<PipActivity> openLive() {
        // true means the main shell took the URL instead of loading it.
        assertTrue(shadowOf(mainWeb).getWebViewClient().shouldOverrideUrlLoading(mainWeb, liveUrl));
        idle();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(liveUrl, intent.getStringExtra("LOAD_URL"));
        // Building PipActivity from the captured intent plays the system's part in starting it.
        ActivityController<PipActivity> pip = Robolectric.buildActivity(PipActivity.class, intent).setup();
        idle();
        // The live web view must load exactly the LOAD_URL extra.
        assertEquals(liveUrl, shadowOf((WebView) pip.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        return pip;
    }

    @Test
    public void sauceflexCallsEnterPipMoveToTheProductAndExit() {
        ActivityController<PipActivity> pip = openLive();
        PipActivity live = pip.get();
        WebView liveWeb = live.findViewById(R.id.web_view);
        JsBridge sauceflex = (JsBridge) shadowOf(liveWeb).getJavascriptInterface("sauceflex");

        // Entering PIP sets the flag and tells the page through setPIPMode('Y').
        sauceflex.sauceflexPictureInPicture();
        idle();
        assertTrue(live.isInPictureInPictureMode());
        assertTrue(SettingsPrefs.getBooleanWithDefault("KEY_ACTIVATION_PIP_MODE", false));
        assertEquals("window.setPIPMode('Y');", shadowOf(liveWeb).getLastEvaluatedJavascript());

        live.onPictureInPictureModeChanged(false, new Configuration()); // the user enlarges it again
        idle();
        // Leaving PIP clears the flag and sends setPIPMode('N'); the default of true makes a
        // missing key fail.
        assertFalse(SettingsPrefs.getBooleanWithDefault("KEY_ACTIVATION_PIP_MODE", true));
        assertEquals("window.setPIPMode('N');", shadowOf(liveWeb).getLastEvaluatedJavascript());

        String product = WebUrls.getBaseUrl() + "/kr/ko/mProductView.do?prdSeq=1";
        // The product URL comes in a JSON object under key a, is loaded in the main web view, and
        // the flag is set again.
        sauceflex.sauceflexMoveProduct("{\"a\":\"" + product + "\"}");
        idle();
        assertEquals(product, shadowOf(mainWeb).getLastLoadedUrl());
        assertTrue(SettingsPrefs.getBooleanWithDefault("KEY_ACTIVATION_PIP_MODE", false));

        // Exit finishes the live activity, but the flag only reads false once the activity is
        // destroyed.
        sauceflex.sauceflexMoveExit();
        idle();
        assertTrue(live.isFinishing());
        pip.pause().stop().destroy();
        assertFalse(SettingsPrefs.getBooleanWithDefault("KEY_ACTIVATION_PIP_MODE", true));
    }

    @Test
    public void homeKeyShrinksTheLivePageAndBackBringsMainForward() {
        ActivityController<PipActivity> pip = openLive();
        // A close-system-dialogs broadcast with reason homekey reaches the live page, which enters
        // PIP and records KEY_PIP_ENTER_HOME.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(pip.get().isInPictureInPictureMode());
        assertTrue(SettingsPrefs.getBooleanWithDefault("KEY_PIP_ENTER_HOME", false));

        // Back from the live page restarts MainActivity and finishes itself.
        pip.get().onBackPressed();
        Intent home = shadowOf(pip.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(pip.get().isFinishing());
        pip.pause().stop().destroy();
    }

    @Test
    public void logoutAndFinishEventsCloseTheLivePage() {
        ActivityController<PipActivity> pip = openLive();
        WebView liveWeb = pip.get().findViewById(R.id.web_view);
        EventManager.getInstance().createTrigger(1).fire(); // logged out elsewhere: reload when PIP ends
        // While in PIP the trigger only marks logoutPending; leaving PIP clears the mark.
        assertTrue(PipActivity.logoutPending);
        pip.get().onPictureInPictureModeChanged(false, new Configuration());
        idle();
        assertFalse(PipActivity.logoutPending);

        SettingsPrefs.putString("r_lgkey", "K1");
        // The live page takes the logout link itself, closes, logs the main screen out, and the
        // main screen loads the return page.
        assertTrue(shadowOf(liveWeb).getWebViewClient()
                .shouldOverrideUrlLoading(liveWeb, "innimemapp://logout_success?returnUrl=/kr/ko/mMypage.do"));
        idle();
        assertTrue(pip.get().isFinishing());
        assertEquals("", SettingsPrefs.getString("r_lgkey")); // the main screen logged out
        assertEquals(WebUrls.mypageUrl, shadowOf(mainWeb).getLastLoadedUrl());
        pip.pause().stop().destroy();

        pip = openLive();
        // Trigger 6 finishes the live page at once.
        EventManager.getInstance().createTrigger(6).fire();
        assertTrue(pip.get().isFinishing());
        pip.pause().stop().destroy();
    }
}
