/*
 * Robolectric tests of MemberPushController.requestMembership and BarcodeInfoLoader, each run from
 * a plain Activity built in setUp. A member is chosen by login, the answer arrives off the main
 * thread, and the test awaits its effects: MemberData, the push, marketing and night flags and the
 * barcode in SettingsPrefs, and any dialog shown. HTTP failures come from pointing App.mobileUrl
 * elsewhere and rebuilding ApiAdapter, and a finally block restores both so later tests reach the
 * server again. BarcodeInfoLoader reports through a listener whose calls are collected in a list
 * and checked by position.
 */
package member;

import static member.MemberTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvadex.innisfreeapp.App;
import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.adapter.ApiAdapter;
import com.melvadex.innisfreeapp.api.data.MemberData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BarcodeDialog;
import app.dialog.MultiButtonDialog;
import app.dialog.PushAgreeDialog;
import app.member2.BarcodeInfoLoader;
import app.member2.MemberPushController;
import app.member2.SettingsPrefs;

/** J6: membership sync against stubs/server, the consent prompt, the member card and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class MemberSyncTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A bare Activity serves as the context the controllers and dialogs need.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void syncSavesMemberAndFlagsAndAsksConsentWhileAFlagIsN() {
        login(M1_KEY, M1_VAL);
        // Set first so the test can see whether the sync keeps the prompt flag or clears it.
        SettingsPrefs.putBoolean("PUSH_POPUP_YN", true);
        new MemberPushController(activity).requestMembership();

        // Waits for a consent dialog among all dialogs shown since index 0; this member has
        // marketing N, so the prompt appears.
        PushAgreeDialog dialog = awaitDialog(PushAgreeDialog.class, 0);
        assertEquals("Kim Jiwoo", MemberData.getName());
        assertEquals("Y", SettingsPrefs.getString("PUSH_CHK"));
        assertEquals("N", SettingsPrefs.getString("MARKETING_CHK"));
        assertEquals("N", SettingsPrefs.getString("NIGHT_PUSH_CHK"));
        assertEquals("8809612345678", SettingsPrefs.getString("BARCODE")); // the widget refresh

        // saving the consent (pushChk answers 0000) ends the prompt
        dialog.findViewById(R.id.saveBtn).performClick();
        // The save also goes to the server, so the flag only turns false after its answer.
        await(() -> !SettingsPrefs.getBoolean("PUSH_POPUP_YN"));
    }

    @Test
    public void snsKeyLoadsSnsMemberAndUnknownKeyIsLoggedOut() {
        login(M2_KEY, M2_VAL);
        SettingsPrefs.putBoolean("PUSH_POPUP_YN", true);
        MemberPushController controller = new MemberPushController(activity);
        controller.requestMembership();
        // The SNS member is recognised through MemberData once the answer is saved.
        await(MemberData::isSnsUser);
        assertEquals("Y", SettingsPrefs.getString("MARKETING_CHK"));
        assertFalse(SettingsPrefs.getBoolean("PUSH_POPUP_YN")); // both flags Y: no prompt
        assertNull(lastShown(PushAgreeDialog.class));

        // the logged-out answer has no ucstmId: the stored flags stay
        login("L|unknown", "nope");
        controller.requestMembership();
        // The unknown key still gets an answer, one with loginCheck N and an empty ucstmId.
        await(() -> "N".equals(MemberData.getMemberInfo().getLoginCheck()));
        assertEquals("", MemberData.getUcstmId());
        assertEquals("Y", SettingsPrefs.getString("MARKETING_CHK"));
    }

    @Test
    public void httpErrorAndFailedCallShowTheNetworkPopups() {
        String base = App.mobileUrl;
        login(M1_KEY, M1_VAL);
        try {
            App.mobileUrl = base + "/missing"; // 404: no body
            // ApiAdapter is rebuilt after each URL change so the calls use the new base URL.
            ApiAdapter.newInstance();
            new MemberPushController(activity).requestMembership();
            MultiButtonDialog error = awaitDialog(MultiButtonDialog.class, 0);
            assertTrue(texts(error).contains(Html.fromHtml(activity.getString(R.string.popup_network_retry)).toString()));

            App.mobileUrl = "http://127.0.0.1:1"; // nothing listens: the call fails
            ApiAdapter.newInstance();
            new MemberPushController(activity).requestMembership();
            // Index 1 skips the 404 popup already shown, so only a second network dialog ends the
            // wait.
            MultiButtonDialog fail = awaitDialog(MultiButtonDialog.class, 1);
            assertTrue(texts(fail).contains(Html.fromHtml(activity.getString(R.string.popup_network_content)).toString()));
            // The failed call leaves no member name saved.
            assertEquals("", MemberData.getName());
        } finally {
            App.mobileUrl = base;
            ApiAdapter.newInstance();
        }
    }

    @Test
    public void barcodeCardShowsTheCardNumberAndReportsNoCardOrError() {
        login(M1_KEY, M1_VAL);
        new MemberPushController(activity).requestMembership();
        await(() -> "Kim Jiwoo".equals(MemberData.getName()));
        // Each listener call is appended, so the list size tells how many answers have arrived and
        // the order tells which came first.
        List<String> heard = new ArrayList<>();
        BarcodeInfoLoader.BarcodeListener listener = new BarcodeInfoLoader.BarcodeListener() {
            public void onBarcodeLoaded() { heard.add("loaded"); }
            public void onNoBarcode() { heard.add("none"); }
            public void onError(String code, String message) { heard.add(code + " " + message); }
        };
        // The stored card number is cleared first, so the dialog below can only show a number this
        // request loaded.
        SettingsPrefs.putString("BARCODE", "");
        new BarcodeInfoLoader(activity).requestBarcode(listener);
        await(() -> heard.size() == 1);
        assertEquals("loaded", heard.get(0));

        BarcodeDialog dialog = new BarcodeDialog(activity);
        dialog.show();
        ImageView image = dialog.findViewById(R.id.iv_barcode);
        // The dialog draws the barcode image as a bitmap.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("8809612345678", ((TextView) dialog.findViewById(R.id.tv_barcode)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.name_txt).getVisibility());

        login(M3_KEY, M3_VAL); // no card yet
        new BarcodeInfoLoader(activity).requestBarcode(listener);
        await(() -> heard.size() == 2);
        assertEquals("none", heard.get(1));

        login("L|unknown", "nope"); // returnCode not 0000
        new BarcodeInfoLoader(activity).requestBarcode(listener);
        await(() -> heard.size() == 3);
        // Errors arrive as the return code and the message, joined here by a space.
        assertEquals("9001 Please log in first.", heard.get(2));
    }
}
