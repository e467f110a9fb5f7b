/*
 * Robolectric tests of SettingActivity in which each consent toggle is tapped, sent to the server
 * and answered with a OneButtonDialog whose text is compared with string resources. Results are
 * read back from SettingsPrefs (PUSH_CHK, MARKETING_CHK, NIGHT_PUSH_CHK, auto_login_fl_omni) and
 * from the last Firebase CONSENT event logged. Each start waits for the membership reload, and the
 * version row depends on the ver value stored under KEY_INTRO_DATA. Toggle taps depend on their
 * order, because marketing and night push are blocked while push is off.
 */
package member;

import static member.MemberTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.ui.bases.EventManager;
import com.melvadex.innisfreeapp.ui.etc.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.MultiButtonDialog;
import app.dialog.OneButtonDialog;
import app.member2.SettingsPrefs;

/** J7: the settings screen's toggles through pushChk on stubs/server, auto-login, version row, close event. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity start() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        await(() -> MemberData.getMemberInfo() != null); // the membership reload on resume
        return activity;
    }

    /** Taps a toggle and returns the text of the popup it leads to. */
    private String tap(SettingActivity activity, int id) {
        // Counting the dialogs already shown lets awaitDialog wait for the popup this tap produces
        // rather than an earlier one.
        int before = ShadowDialog.getShownDialogs().size();
        activity.findViewById(id).performClick();
        OneButtonDialog popup = awaitDialog(OneButtonDialog.class, before);
        String text = texts(popup);
        // Dismissed so the next tap starts with no popup on screen.
        popup.dismiss();
        return text;
    }

    /**
     * Walks all logged events and keeps the label of the last CONSENT one, so it reflects the
     * latest change, or null if none was logged.
     */
    private static String lastConsent() {
        String label = null;
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
            if ("CONSENT".equals(e.params.getString("event_action"))) label = e.params.getString("event_label");
        }
        return label;
    }

    private String text(SettingActivity activity, int resId) {
        return activity.getString(resId);
    }

    @Test
    public void eachToggleIsSavedThroughPushChkWithItsResultPopup() {
        login(M3_KEY, M3_VAL);
        SettingActivity a = start();
        if (a.findViewById(R.id.pushAgree).isSelected()) tap(a, R.id.pushAgree); // start from push off

        // marketing and night push are blocked while push is off
        assertTrue(tap(a, R.id.maketingAgree).contains(text(a, R.string.popup_setting_disagree_msg)));

        // Turning push on from off shows the first agree message and saves Y.
        assertTrue(tap(a, R.id.pushAgree).contains(text(a, R.string.popup_setting_agree_confirm_content0)));
        assertEquals("Y", SettingsPrefs.getString("PUSH_CHK"));
        assertTrue(a.findViewById(R.id.pushAgree).isSelected());

        assertTrue(tap(a, R.id.maketingAgree).contains(text(a, R.string.popup_setting_agree_confirm_content1)));
        assertEquals("Y", SettingsPrefs.getString("MARKETING_CHK"));
        assertEquals("TRUE", lastConsent()); // the consent event follows the new value

        assertTrue(tap(a, R.id.nightPushAgree).contains(text(a, R.string.popup_setting_agree_confirm_content2)));
        assertEquals("Y", SettingsPrefs.getString("NIGHT_PUSH_CHK"));

        // push off takes marketing and night push with it
        assertTrue(tap(a, R.id.pushAgree).contains(text(a, R.string.popup_setting_agree_cancel_content0)));
        assertEquals("N", SettingsPrefs.getString("MARKETING_CHK"));
        assertEquals("N", SettingsPrefs.getString("NIGHT_PUSH_CHK"));
        assertFalse(a.findViewById(R.id.nightPushAgree).isSelected());

        // auto-login is a local pref only
        boolean auto = a.findViewById(R.id.autoLoginAgree).isSelected();
        a.findViewById(R.id.autoLoginAgree).performClick();
        // Auto-login flips its local flag: from selected it writes N, otherwise Y.
        assertEquals(auto ? "N" : "Y", SettingsPrefs.getString("auto_login_fl_omni"));
    }

    @Test
    public void pushChkRefusalLeavesTheFlags() {
        login("L|unknown", "nope"); // the server answers 9001
        SettingsPrefs.putString("PUSH_CHK", "N");
        SettingActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.layoutAutoLogin).getVisibility()); // logged-out answer
        a.findViewById(R.id.pushAgree).performClick();
        // A refused change shows a dialog that closes without a result popup, and the toggle stays
        // off.
        await(() -> !a.findViewById(R.id.pushAgree).isSelected() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("N", SettingsPrefs.getString("PUSH_CHK"));
        assertNull(lastShown(OneButtonDialog.class));
        // a refused tap to on is dropped: push is still off, so marketing stays blocked
        a.findViewById(R.id.pushAgree).performClick();
        // The second tap is refused the same way, so the wait only needs the latest dialog to
        // close.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(tap(a, R.id.maketingAgree).contains(text(a, R.string.popup_setting_disagree_msg)));
    }

    @Test
    public void newerVersionOffersTheMarketAndEventTwoCloses() {
        // A stored version of 99.0.0 is newer than the installed one, so both the update popup and
        // the update row appear.
        SettingsPrefs.putString("KEY_INTRO_DATA", "{\"ver_info\":{\"ver\":\"99.0.0\"}}");
        SettingActivity a = start();
        assertNotNull(lastShown(MultiButtonDialog.class)); // the update popup
        assertEquals(View.VISIBLE, a.findViewById(R.id.updateVersion).getVisibility());
        a.findViewById(R.id.updateVersion).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        // The row opens the market page for this package.
        assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());

        // Firing the event with code 2 closes this screen.
        EventManager.getInstance().createTrigger(2).fire();
        assertTrue(a.isFinishing());

        // parts compare as numbers: 1.10.0 is newer than 1.9.0
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.9.0";
        SettingsPrefs.putString("KEY_INTRO_DATA", "{\"ver_info\":{\"ver\":\"1.10.0\"}}");
        assertEquals(View.VISIBLE, start().findViewById(R.id.updateVersion).getVisibility());
    }
}
