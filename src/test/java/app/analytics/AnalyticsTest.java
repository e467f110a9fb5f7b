/*
 * Checks, under Robolectric, what screens, member syncing, the web bridge and the Airbridge module
 * hand to the analytics libraries. Each test first drives real app classes. It then reads the
 * recorded calls back through getLoggedEvents, getUserProperties, getTrackedEvents and
 * getCurrentUser.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.ga.module.AirbridgeEventModule;
import com.melvadex.innisfreeapp.ui.common.view.CommonWebView;
import com.melvadex.innisfreeapp.ui.etc.AlarmActivity;
import com.melvadex.innisfreeapp.ui.etc.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.web.AnalyticsWebInterface;
import app.member2.MemberPushController;
import app.member2.SettingsPrefs;
import co.ab180.airbridge.Airbridge;
import member.MemberTestSupport;

/** J13 / J14: what the app's tracker calls hand to Firebase Analytics and Airbridge (stand-ins keep it). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Every helper reads the same application-wide instance, so events and properties logged by
     * earlier steps of a test stay visible.
     */
    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Bundle lastEvent(String name, String screen) {
        List<FirebaseAnalytics.LoggedEvent> events = firebase().getLoggedEvents();
        // Walks the log from the newest entry back, so when a screen is logged more than once the
        // latest call wins.
        for (int i = events.size() - 1; i >= 0; i--) {
            FirebaseAnalytics.LoggedEvent e = events.get(i);
            // A null screen matches any screen_name.
            if (e.name.equals(name) && (screen == null || screen.equals(e.params.getString("screen_name")))) return e.params;
        }
        // With no match, the test fails with the event name and screen in the message.
        throw new AssertionError(name + " " + screen + " not logged");
    }

    @Test
    public void settingAndAlarmScreensLogTheirScreenViews() {
        // setup() takes the activity through create, start and resume, and the screen_view is read
        // only after that.
        Robolectric.buildActivity(SettingActivity.class).setup();
        Bundle setting = lastEvent("screen_view", "Side Menu^설정");
        assertEquals("HOME > MYPAGE", setting.getString("page_bread"));
        assertEquals("MY", setting.getString("content_group"));
        // view_event_code must be present as a key holding null, while event_type must be absent;
        // only containsKey tells these apart, since getString gives null for both.
        assertTrue(setting.containsKey("view_event_code"));
        assertNull(setting.getString("view_event_code"));
        assertTrue(!setting.containsKey("event_type"));

        Robolectric.buildActivity(AlarmActivity.class).setup();
        Bundle alarm = lastEvent("screen_view", "Side Menu^알림");
        assertEquals("MY", alarm.getString("content_group"));
    }

    @Test
    public void memberPropertiesComeFromMemberInfo() {
        // The setting is stored before the controller is built because the properties are read
        // straight after the constructor, and login_type AUTO below comes from it.
        SettingsPrefs.putString("auto_login_fl_omni", "Y");
        new MemberPushController(RuntimeEnvironment.getApplication());
        Map<String, String> props = firebase().getUserProperties();
        // logged out: MemberInfo's values for nobody, and the auto-login setting
        assertEquals("N", props.get("login_status"));
        assertEquals("AUTO", props.get("login_type"));
        assertEquals("U", props.get("customer_level"));
        assertEquals("U", props.get("gender"));
        assertEquals("U", props.get("year_of_birth"));
        assertEquals("N", props.get("customer_profile_id"));
        assertNull(firebase().getUserId());

        // m1 of stubs/server, synced (born 19920314, grade code CA02): the next controller sends its values
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MemberTestSupport.login(MemberTestSupport.M1_KEY, MemberTestSupport.M1_VAL);
        // The membership request completes asynchronously, so the test polls until MemberData
        // holds the synced id.
        new MemberPushController(activity).requestMembership();
        MemberTestSupport.await(() -> "member01".equals(MemberData.getId()));
        // A fresh controller is built because properties are read after construction, and the
        // earlier ones were made before the member data arrived.
        new MemberPushController(activity);
        props = firebase().getUserProperties();
        // Age counts the birth year itself as 1: the current year minus 1992, plus 1.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1992 + 1), props.get("age"));
        assertEquals("VIP", props.get("customer_level"));
    }

    @Test
    public void aWebViewGetsTheInterfaceAndAPageLogEventArrives() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Building the web view is enough for the bridge to be registered under the name
        // AnalyticsWebInterface.
        CommonWebView webView = new CommonWebView(activity, null);
        Object bridge = shadowOf(webView).getJavascriptInterface("AnalyticsWebInterface");
        assertTrue(bridge instanceof AnalyticsWebInterface);

        // what window.AnalyticsWebInterface.logEvent(...) in the page calls
        ((AnalyticsWebInterface) bridge).logEvent("add_to_cart",
                "{\"currency\":\"KRW\",\"value\":3,\"price\":1.5,\"items\":[{\"item_id\":\"A1\",\"quantity\":2}],\"flag\":true}");
        // Values keep their JSON type in the Bundle. The whole number 3 is read as an int and 1.5
        // as a double, the items array becomes a list of Bundles, and the boolean flag is not
        // carried over.
        Bundle params = lastEvent("add_to_cart", null);
        assertEquals("KRW", params.getString("currency"));
        assertEquals(3, params.getInt("value"));
        assertEquals(1.5, params.getDouble("price"), 0);
        ArrayList<Bundle> items = params.getParcelableArrayList("items");
        assertEquals("A1", items.get(0).getString("item_id"));
        assertEquals(2, items.get(0).getInt("quantity"));
        assertTrue(!params.containsKey("flag"));
    }

    @Test
    public void airbridgeModuleMapsTheContainerVariables() {
        // Unprefixed keys fill the four event fields. As the assertions show, sa^ keys become
        // semantic attributes, ea^ keys custom attributes and user^ keys the current user's
        // fields.
        Map<String, Object> map = new HashMap<>();
        map.put("eventCategory", "purchase");
        map.put("eventAction", "checkout");
        map.put("eventLabel", "cart");
        map.put("eventValue", 12000.0);
        map.put("sa^currency", "KRW");
        map.put("sa^eventId", "dropped"); // holds "event": taken as an event variable, not one of the four
        List<Object> products = new ArrayList<>();
        products.add("{\"item_id\":\"P1\",\"item_name\":\"Cream\",\"price\":12000,\"item_variant\":\"x\"}");
        map.put("sa^products", products);
        map.put("ea^coupon", "WELCOME");
        map.put("user^id", "u-77");
        map.put("user^email", "a@b.c");
        new AirbridgeEventModule().execute(map);

        List<Airbridge.TrackedEvent> tracked = Airbridge.getTrackedEvents();
        // Only the newest tracked event is checked, the one execute just produced.
        Airbridge.TrackedEvent e = tracked.get(tracked.size() - 1);
        assertEquals("purchase", e.category);
        assertEquals("checkout", e.action);
        assertEquals("cart", e.label);
        assertEquals(12000.0, e.value, 0);
        assertEquals("WELCOME", e.customAttributes.get("coupon"));
        assertEquals("KRW", e.semanticAttributes.get("currency"));
        assertTrue(!e.semanticAttributes.containsKey("eventId"));
        // item_id becomes productID and item_name becomes name, while price stays the integer
        // 12000. item_variant is left out, which is why the map has exactly three entries.
        Map<?, ?> product = (Map<?, ?>) ((List<?>) e.semanticAttributes.get("products")).get(0);
        assertEquals("P1", product.get("productID"));
        assertEquals("Cream", product.get("name"));
        assertEquals(12000, product.get("price"));
        assertEquals(3, product.size());
        assertEquals("u-77", Airbridge.getCurrentUser().getId());
        assertEquals("a@b.c", Airbridge.getCurrentUser().getEmail());
    }
}
