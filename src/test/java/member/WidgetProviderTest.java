/*
 * Robolectric tests of the home-screen widget. setUp creates one WidgetProvider instance with the
 * 4x3 layout, and refreshed() sends AppUtil.refreshWidget's broadcast, idles the main looper and
 * reads back the widget's view. A member saved in MemberData shows grade, points and barcode, and
 * with no login the logout prompt shows. Each button's click starts MainActivity with an ARG_CODE
 * extra and the widget-call flag. With MainActivity running, the test hands that intent to it
 * through newIntent to see the page or dialog it leads to.
 */
package member;

import static member.MemberTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.util.GsonUtils;
import com.melvadex.innisfreeapp.ui.main.MainActivity;
import com.melvadex.innisfreeapp.widget.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.dialog.BarcodeDialog;
import app.member2.SettingsPrefs;
import app.util.AppUtil;
import app.util.WebUrls;

/** J11: the home-screen widget, refreshed through AppUtil.refreshWidget's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Created anew for each test; the id is needed to read the widget's view back.
        widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_4x3);
    }

    private View refreshed() {
        AppUtil.refreshWidget();
        // The refresh arrives as a broadcast, so the looper must be idled before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(widgetId);
    }

    @Test
    public void loggedInMemberShowsGradePointsAndBarcode() {
        login(M1_KEY, M1_VAL);
        SettingsPrefs.putString("auto_login_fl_omni", "Y");
        // The member info is saved directly, without a sync, so the widget shows exactly these
        // grade, points and barcode values.
        MemberData.save(GsonUtils.create().fromJson("{\"memberInfo\":{\"grade\":\"VIP\",\"beauty_point\":\"12500\","
                + "\"barcode\":\"8809612345678\"}}", MemberModel.class));
        View v = refreshed();
        assertEquals(View.VISIBLE, v.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.logoutLayout).getVisibility());
        assertEquals("VIP", ((TextView) v.findViewById(R.id.grade)).getText().toString());
        // Compared with AppUtil.formatNumber's output for 12500 with the P suffix, so the test
        // does not fix the number format itself.
        assertEquals(AppUtil.formatNumber("12500", "P"), ((TextView) v.findViewById(R.id.beautyPoint)).getText().toString());
        assertEquals("8809612345678", ((TextView) v.findViewById(R.id.textBarcode)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) v.findViewById(R.id.imageBarcode)).getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, v.findViewById(R.id.barcodeLayoout).getVisibility());
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndEachButtonSendsItsCode() {
        // With no login in this test, the refresh shows the logged-out layout.
        View v = refreshed();
        assertEquals(View.VISIBLE, v.findViewById(R.id.logoutLayout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(app.getString(R.string.widget_logout_text), ((TextView) v.findViewById(R.id.loginTxt1)).getText().toString());

        int[] buttons = {R.id.searchBtn, R.id.logoBtn, R.id.shopMain, R.id.cartBtn, R.id.noImageBarcode, R.id.logoutLayout};
        // Codes pair with buttons by index; the logo and shop buttons both send CD01.
        String[] codes = {"LD11", "CD01", "CD01", "LD13", "WIDGET_BARCODE", "LD15"};
        for (int i = 0; i < buttons.length; i++) {
            v.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each click's intent is taken off the queue, so the next pass of the loop reads the
            // next one.
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(codes[i], main.getStringExtra("ARG_CODE"));
            assertTrue(main.getBooleanExtra("ARG_WIDGET_CALL_FL", false));
        }
    }

    @Test
    public void withMainRunningEachButtonReachesMainAndItsPageShows() {
        login(M1_KEY, M1_VAL);
        SettingsPrefs.putString("auto_login_fl_omni", "Y");
        // Built with a launcher intent and kept running so the widget intents can be delivered to
        // it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        try {
            WebView web = main.get().findViewById(R.id.web_view);
            shadowOf(app).clearNextStartedActivities(); // the splash
            View v = refreshed();
            int[] buttons = {R.id.searchBtn, R.id.cartBtn, R.id.barcodeLayoout};
            String[] codes = {"LD11", "LD13", "WIDGET_BARCODE"};
            // Only the first two buttons load a page; the third, the barcode, is checked through
            // its dialog instead.
            String[] pages = {WebUrls.searchMainUrl, WebUrls.cartUrl};
            for (int i = 0; i < buttons.length; i++) {
                int before = ShadowDialog.getShownDialogs().size();
                v.findViewById(buttons[i]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertEquals(codes[i], intent.getStringExtra("ARG_CODE"));
                // Delivers the widget intent to the running MainActivity as a new intent.
                main.newIntent(intent);
                // Advances the main looper by a second so delayed work from the new intent runs
                // before the checks.
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                if (i < pages.length) {
                    assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
                } else {
                    // The barcode button opens the card dialog with the member's card number.
                    BarcodeDialog card = awaitDialog(BarcodeDialog.class, before);
                    assertEquals("8809612345678", ((TextView) card.findViewById(R.id.tv_barcode)).getText().toString());
                }
            }
        } finally {
            // Takes MainActivity through pause, stop and destroy even if a check fails.
            main.pause().stop().destroy();
        }
    }
}
