/*
 * Tests the splash's start-up branches against the stub server: a first run through tutorial and
 * permission guide, a later run, a maintenance notice, an unknown signing certificate, recommended
 * and forced updates, an empty image list, and no network. setUp installs the known certificate
 * and clears server state. tearDown destroys every launched activity, so none stays subscribed
 * into the next test, then clears the state again. A test that needs a particular server answer
 * sets it with serverState before launching the splash. Each test then waits on the main looper
 * for a dialog or a started intent.
 */
package com.melvadex.innisfreeapp;

import static com.melvadex.innisfreeapp.StartDevice.launch;
import static com.melvadex.innisfreeapp.StartDevice.nextStarted;
import static com.melvadex.innisfreeapp.StartDevice.serverState;
import static com.melvadex.innisfreeapp.StartDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvadex.innisfreeapp.ui.bases.EventManager;
import com.melvadex.innisfreeapp.ui.etc.TutorialActivity;
import com.melvadex.innisfreeapp.ui.main.MainActivity;
import com.melvadex.innisfreeapp.ui.permission.PermissionGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.member2.SettingsPrefs;
import event.EventPayload;

/** J1/J2: the cold start against stubs/server, and the branches of the splash. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    @Before
    public void setUp() throws Exception {
        StartDevice.installSigned();
        StartDevice.resetServer();
    }

    @After
    public void tearDown() throws Exception {
        StartDevice.closeAll();
        StartDevice.resetServer();
    }

    /**
     * The first test casts the result of this intent to MainActivity, so the manifest's launcher
     * is Main, which then starts the splash.
     */
    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static void pageLoaded(MainActivity main) {
        // Simulates Main's web_view finishing its page; on a later run the splash waits for this
        // before closing.
        StartDevice.pageLoaded(main.findViewById(R.id.web_view));
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returns null for a missing or non-visible view, so assertEquals tells a hidden field
        // from an empty one.
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    private static Dialog waitForDialog() {
        // The latest created dialog must also be showing, so a dialog that was built but not shown
        // does not count.
        waitFor("a popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Launches the splash without Main, for branches that end before Main's page matters.
     */
    private static SplashActivity splashAlone() {
        return StartDevice.launch(Robolectric.buildActivity(SplashActivity.class)).get();
    }

    @Test
    public void firstRunReachesTheTutorialAndALaterRunClosesOnPageReady() throws Exception {
        MainActivity main = StartDevice.<MainActivity>launch(launcherIntent()).get();
        Intent splashIntent = nextStarted(SplashActivity.class);
        SplashActivity splash = StartDevice.<SplashActivity>launch(splashIntent).get();
        // The page finishes at once, so this first run is not held up by it.
        pageLoaded(main);

        // The one-element array lets the lambda hand back the intent it found, because a lambda
        // cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitFor("the tutorial", () -> (started[0] = nextStarted(TutorialActivity.class)) != null);
        assertTrue(splash.isFinishing());
        // The splash set an image, unlike the empty-image-list case below.
        assertTrue(((ImageView) splash.findViewById(R.id.iv_splash_image)).getDrawable() != null);

        TutorialActivity tutorial = StartDevice.<TutorialActivity>launch(started[0]).get();
        // The tutorial starts the permission guide as it comes up, so that guide is already
        // queued.
        Intent guideIntent = nextStarted(PermissionGuideActivity.class);
        PermissionGuideActivity guide = StartDevice.<PermissionGuideActivity>launch(guideIntent).get();
        guide.findViewById(R.id.btn_permission_guide_confirm).performClick();
        assertTrue(guide.isFinishing());
        tutorial.findViewById(R.id.tutorial_start).performClick();
        assertTrue(tutorial.isFinishing());
        // Tapping start records TUTORIAL, which keeps later runs from starting the tutorial again.
        assertTrue(SettingsPrefs.getBoolean("TUTORIAL"));

        // a later start: the intro runs, and the splash waits for Main's page
        MainActivity main2 = StartDevice.<MainActivity>launch(launcherIntent()).get();
        SplashActivity splash2 = StartDevice.<SplashActivity>launch(nextStarted(SplashActivity.class)).get();
        // ly_progress turning visible marks the end of the intro; the splash stays open because
        // Main's page has not loaded yet.
        waitFor("the intro to end", () -> splash2.findViewById(R.id.ly_progress).getVisibility() == View.VISIBLE);
        assertFalse(splash2.isFinishing());
        pageLoaded(main2);
        // Runs what the page load posted; the splash then finishes, and with TUTORIAL set no
        // tutorial is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash2.isFinishing());
        assertNull(nextStarted(TutorialActivity.class));
    }

    @Test
    public void maintenanceNoticeIsShownInsteadOfTheIntro() throws Exception {
        serverState("notice", "Closed for maintenance until 06:00");
        splashAlone();
        Dialog dialog = waitForDialog();
        assertEquals("Closed for maintenance until 06:00", text(dialog, R.id.title).trim());
        // KEY_INTRO_DATA stays empty, so the notice branch stored no intro data.
        assertEquals("", SettingsPrefs.getString("KEY_INTRO_DATA"));
    }

    @Test
    public void unknownSigningCertificateGetsTheHashPopup() throws Exception {
        // A certificate the stub server does not know.
        StartDevice.installSignedWith(new Signature("0badc0de"));
        splashAlone();
        Dialog dialog = waitForDialog();
        assertEquals(str(R.string.popup_err_title), text(dialog, R.id.header));
        assertEquals(str(R.string.popup_hash_content), text(dialog, R.id.title));
    }

    @Test
    public void recommendedUpdateCanBeSkippedButForcedUpdateOpensTheStore() throws Exception {
        // A latest version above the app's, with no minimum set, gives the recommended update,
        // which has a visible skip (left) button.
        serverState("latest", "99.0.0");
        SplashActivity splash = splashAlone();
        Dialog dialog = waitForDialog();
        assertEquals(str(R.string.popup_update_recommend_content), text(dialog, R.id.content));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.leftBtn).getVisibility());
        dialog.findViewById(R.id.leftBtn).performClick();
        // After the skip and this EventPayload(3) on the app's EventManager, the splash has
        // started the tutorial and is finishing.
        EventManager.getInstance().postEvent(new EventPayload(3));
        assertTrue(nextStarted(TutorialActivity.class) != null);
        assertTrue(splash.isFinishing());

        // A minimum above the app's version forces the update: no left button, and the dialog
        // cannot be cancelled.
        serverState("minimum", "99.0.0");
        splashAlone();
        // Waits for a dialog other than the recommended one left from the first half.
        waitFor("the forced update popup", () -> ShadowDialog.getLatestDialog() != dialog);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.popup_update_forced_content), text(forced, R.id.content));
        assertEquals(View.GONE, forced.findViewById(R.id.leftBtn).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.rightBtn).performClick();
        Intent store = nextStarted();
        while (store != null && store.getData() == null) store = nextStarted();
        assertEquals("market://details?id=com.melvadex.innisfreeapp", store.getData().toString());
    }

    @Test
    public void emptyImageListGoesOnWithoutAnImage() throws Exception {
        // The stub returns no images; TUTORIAL is set so the splash goes on to progress instead of
        // the tutorial.
        serverState("images", "none");
        SettingsPrefs.putBoolean("TUTORIAL", true);
        SplashActivity splash = splashAlone();
        waitFor("the splash to go on", () -> splash.findViewById(R.id.ly_progress).getVisibility() == View.VISIBLE);
        assertNull(((ImageView) splash.findViewById(R.id.iv_splash_image)).getDrawable());
        EventManager.getInstance().postEvent(new EventPayload(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkOnlyTheNetworkPopupShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        splashAlone();
        // A single idle, with no waitFor, is enough here; the empty KEY_INTRO_DATA shows no intro
        // answer was stored.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.popup_network_title), text(dialog, R.id.header));
        assertEquals("", SettingsPrefs.getString("KEY_INTRO_DATA"));
    }
}
