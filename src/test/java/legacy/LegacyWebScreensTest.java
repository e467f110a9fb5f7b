/*
 * Robolectric tests that start the older web screens by intent and check what they load and do.
 * Each screen is built through Robolectric.buildActivity(...).setup(), then driven by clicks on
 * its views or by calling its WebViewClient and JavaScript bridge directly. Loaded pages and
 * evaluated scripts are read back from ShadowWebView, and started screens from the shadow's next
 * started activity. Server answers arrive off the main thread, so checks on them go through await,
 * which idles the main looper until a condition holds.
 */
package legacy;

import static legacy.LegacySupport.*;
import static member.MemberTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.manager.AppDataManager;
import com.melvadex.innisfreeapp.manager.SurveyManager;
import com.melvadex.innisfreeapp.ui.skin.RenewalSkinActivity;
import com.melvadex.innisfreeapp.ui.webview.ChatBotWebViewActivity;
import com.melvadex.innisfreeapp.ui.webview.SurveyWebViewActivity;
import com.melvadex.innisfreeapp.ui.webview.WebViewActivity;
import com.melvadex.innisfreeapp.util.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.member2.MemberPushController;
import app.member2.SettingsPrefs;
import app.util.WebUrls;

/** L1-L3: the older web screens started by intent, on stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyWebScreensTest {

    /**
     * Builds a WebViewActivity with the URL, title flag and title extras and runs setup, so the
     * first page load is recorded before it returns.
     */
    private static WebViewActivity startWeb(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("ARG_URL", url).putExtra("ARG_IS_USE_TITLE", true).putExtra("ARG_TITLE", "Legacy");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Shadow of the screen's main WebView, where the last loaded URL, the evaluated JavaScript and
     * the WebViewClient are read.
     */
    private static ShadowWebView web(WebViewActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void webViewShowsThePageAndItsBottomMenuWorks() {
        login(M1_KEY, M1_VAL);
        // Cleared so the wait below can only pass once the screen has loaded the member's recently
        // viewed list again.
        AppDataManager.getInstance().recentlyViewModel = null;
        WebViewActivity a = startWeb(WebUrls.mypageUrl);
        assertEquals(WebUrls.mypageUrl, web(a).getLastLoadedUrl());
        assertEquals("Legacy", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertTrue(a.findViewById(R.id.menu_bottom_image3).isSelected()); // my page tab

        // the recently viewed thumbnail: the member's latest product, framed by the circle
        await(() -> AppDataManager.getInstance().recentlyViewModel != null);
        // The logged-in member has two recently viewed products, and the circle frame on the
        // thumbnail is a GradientDrawable background.
        assertEquals(2, AppDataManager.getInstance().recentlyViewModel.getRecentlyViewList().size());
        assertTrue(a.findViewById(R.id.menu_bottom_image5).getBackground() instanceof GradientDrawable);

        // recent panel opens with its page, the dim background closes it
        a.findViewById(R.id.menu_bottom_btn5).performClick();
        WebView recent = a.findViewById(R.id.recent_webView);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(WebUrls.getBaseUrl() + UrlConstants.URL_RECENT_VIEW, shadowOf(recent).getLastLoadedUrl());
        a.findViewById(R.id.black_bottom_bg).performClick();
        assertEquals(View.GONE, recent.getVisibility());
        AppDataManager.getInstance().recentlyViewModel.getRecentlyViewList().clear(); // a member who has viewed nothing
        a.findViewById(R.id.menu_bottom_btn5).performClick();
        // With the list emptied, reopening the panel leaves the thumbnail without the circle
        // frame.
        assertFalse(a.findViewById(R.id.menu_bottom_image5).getBackground() instanceof GradientDrawable);
        a.findViewById(R.id.black_bottom_bg).performClick();

        // membership card opens with the member's data and closes on the second tap
        a.findViewById(R.id.menu_bottom_btn4).performClick();
        // The card state is a static flag on AppDataManager, so it is already true right after the
        // tap, before any member data arrives.
        assertTrue(AppDataManager.memberShipOpened);
        await(() -> MemberData.getMemberInfo() != null
                && ((TextView) a.findViewById(R.id.textBarcode)).getText().length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.member_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loginContainer).getVisibility());
        a.findViewById(R.id.menu_bottom_btn4).performClick();
        assertFalse(AppDataManager.memberShipOpened);
        assertEquals(View.GONE, a.findViewById(R.id.member_view).getVisibility());

        // my page loads in place for a member; the chatbot button opens the chatbot; home closes
        a.findViewById(R.id.menu_bottom_btn3).performClick();
        // For a logged-in member the my page tab reloads the same WebView instead of starting
        // another screen.
        assertEquals(WebUrls.mypageUrl, web(a).getLastLoadedUrl());
        a.findViewById(R.id.btnMainChatbot).performClick();
        assertEquals(ChatBotWebViewActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
        a.findViewById(R.id.menu_bottom_btn1).performClick();
        // The home tab starts nothing here, so the check is that this screen finishes.
        assertTrue(a.isFinishing());
    }

    @Test
    public void cartAddAndCountGoThroughTheServer() {
        // a visitor: the cart is the one of the device id that the app makes and keeps
        String page = WebUrls.getBaseUrl() + "/kr/ko/mProductView.do?prdSeq=31042";
        WebViewActivity a = startWeb(page);
        TextView badge = a.findViewById(R.id.cartBadge);

        // Called with the app scheme URL the page would send; on success the badge shows the new
        // count and the page gets the CART_SUCCESS callback.
        a.addToCartFromUrl("innimemapp://nomem_cart?prdSeq=31042&ordQty=2");
        await(() -> "2".equals(badge.getText().toString()));
        assertTrue(web(a).getLastEvaluatedJavascript().contains("nomemCartResult('CART_SUCCESS')"));

        // several at once: "|" joins the items
        a.addToCartFromUrl("innimemapp://nomem_cart?prdSeq=28815&ordQty=1|prdSeq=31042&ordQty=1");
        // The 2 already in the cart plus one of each of the two items gives 4.
        await(() -> "4".equals(badge.getText().toString()));

        a.addToCartFromUrl("innimemapp://nomem_cart?prdSeq=1&ordQty=1"); // not sold: 0008
        // A refused item is reported to the page through the failure callback and to the user
        // through the cart error toast.
        await(() -> web(a).getLastEvaluatedJavascript().contains("CART_FAILE"));
        assertEquals(UrlConstants.CART_ERROR_MESSAGE, ShadowToast.getTextOfLatestToast());

        // a page start asks the count again
        badge.setText("");
        // Called as the WebView would call it on a new page; the badge was blanked first, so the
        // wait proves a fresh count arrived.
        web(a).getWebViewClient().onPageStarted(a.webView, page, null);
        await(() -> "4".equals(badge.getText().toString()));
        assertEquals("4", SettingsPrefs.getString("cartCount"));
    }

    @Test
    public void chatbotLoadsWithTheMemberKeyAndOpensViews() {
        login(M1_KEY, M1_VAL); // m1 of stubs/server, synced: an integrated member with a login key
        // The membership request stores the login AES key; the wait below holds until it is set.
        new MemberPushController(RuntimeEnvironment.getApplication()).requestMembership();
        await(() -> !MemberData.getLoginAesKey().isEmpty());
        // Started only after the wait, so the URL it loads already carries the member's key.
        ChatBotWebViewActivity a = Robolectric.buildActivity(ChatBotWebViewActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.wv_chatbot));
        String url = web.getLastLoadedUrl();
        // The URL is the chatbot base URL with a cid parameter appended, and it ends with the key
        // and ucstm=Y.
        assertTrue(url, url.startsWith(UrlConstants.getChatBotUrl() + "&cid="));
        assertTrue(url, url.endsWith("&key=pX4kQ2v9%2BLm0Zt7aYc1EwA%3D%3D&ucstm=Y"));

        // Fetched under its registered name, chatbotInterface, so its methods can be called as the
        // page would call them.
        ChatBotWebViewActivity.ChatBotJsInterface bridge =
                (ChatBotWebViewActivity.ChatBotJsInterface) web.getJavascriptInterface("chatbotInterface");
        // An ordinary URL opens WebViewActivity with that URL and the title flag set.
        bridge.openView("Event", WebUrls.mainUrl);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target(opened));
        assertEquals(WebUrls.mainUrl, opened.getStringExtra("ARG_URL"));
        assertTrue(opened.getBooleanExtra("ARG_IS_USE_TITLE", false));
        // An app scheme link goes to its native screen instead, here the skin measuring screen.
        bridge.openView("Shop", "innimemapp://move_skin_measure");
        assertEquals(RenewalSkinActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no phone app on this device
        // The tel link is still reported as handled (true), so the WebView does not load it
        // itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.findViewById(R.id.wv_chatbot), "tel:0212345678"));
    }

    @Test
    public void surveyClosesFromItsButtonsAndItsCloseLink() {
        // Each close path runs on a fresh screen, since each one finishes the screen it runs on.
        SurveyWebViewActivity top = Robolectric.buildActivity(SurveyWebViewActivity.class).setup().get();
        WebView web = top.findViewById(R.id.wv_survey);
        assertEquals(UrlConstants.surveyUrl, shadowOf(web).getLastLoadedUrl());
        top.findViewById(R.id.btn_survey_top_close).performClick();
        assertTrue(top.isFinishing());
        assertTrue(SettingsPrefs.getBoolean(SurveyManager.KEY_SURVEY_CLOSED));

        SurveyWebViewActivity bottom = Robolectric.buildActivity(SurveyWebViewActivity.class).setup().get();
        bottom.findViewById(R.id.layout_bottom_close).performClick();
        assertTrue(bottom.isFinishing());
        // The bottom close saves an eight-character date string instead of a flag.
        assertEquals(8, SettingsPrefs.getString(SurveyManager.KEY_SURVEY_BOTTOM_CLOSED_DATE).length());

        SurveyWebViewActivity link = Robolectric.buildActivity(SurveyWebViewActivity.class).setup().get();
        WebView linkWeb = link.findViewById(R.id.wv_survey);
        // The survey page itself is left to the WebView (false), while the close link is handled
        // by the screen and finishes it.
        assertFalse(shadowOf(linkWeb).getWebViewClient().shouldOverrideUrlLoading(linkWeb, UrlConstants.surveyUrl));
        assertTrue(shadowOf(linkWeb).getWebViewClient().shouldOverrideUrlLoading(linkWeb, "innimemapp://close"));
        assertTrue(link.isFinishing());
    }
}
