/*
 * Starts older single-purpose activities straight from intents under Robolectric and checks what
 * each one shows and where its buttons lead: the push detail screen, the kit popup, the intro
 * notice popup, the skin history list and the permission guide. Member and intro state is arranged
 * through login, MemberData or IntroData before an activity is built, because the screen reads it
 * during setup. Helpers imported from LegacySupport and MemberTestSupport (login, member, target,
 * await) arrange members and resolve intents, and await blocks until a given condition holds for
 * screens that fill in asynchronously.
 */
package legacy;

import static legacy.LegacySupport.*;
import static member.MemberTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.IntroData;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.intro.IntroModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.api.util.GsonUtils;
import com.melvadex.innisfreeapp.ui.common.dialog.NoticeInfoActivityDialog;
import com.melvadex.innisfreeapp.ui.etc.AlarmDetailActivity;
import com.melvadex.innisfreeapp.ui.etc.KitPopupActivity;
import com.melvadex.innisfreeapp.ui.main.permission.PermissionGuideActivity;
import com.melvadex.innisfreeapp.ui.skin.RenewalSkinActivity;
import com.melvadex.innisfreeapp.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.member2.SettingsPrefs;
import app.util.WebUrls;

/** L4-L8: the older single screens started by intent. */
@RunWith(RobolectricTestRunner.class)
public class LegacySingleScreensTest {

    /**
     * Title, message, date and app link are fixed, and only the type and body vary, so the T and H
     * cases differ just in how the body is shown.
     */
    private static AlarmDetailActivity alarm(String type, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmDetailActivity.class)
                .putExtra("ARG_ALARM_PUSH_TITLE", "Sale").putExtra("ARG_ALARM_PUSH_MESSAGE", "Today only")
                .putExtra("ARG_ALARM_PUSH_TYPE", type).putExtra("ARG_ALARM_PUSH_REG_DATE", "20261201093015")
                .putExtra("ARG_ALARM_PUSH_TEXT", text).putExtra("ARG_ALARM_PUSH_APP_LINK", WebUrls.mainUrl);
        return Robolectric.buildActivity(AlarmDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads an activity view's text; the View overload at the end does the same for list rows.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pushMessageDetailShowsTextOrHtml() {
        // Type T shows the body in the plain text view.
        AlarmDetailActivity plain = alarm("T", "Up to 50% off");
        assertEquals("Sale", text(plain, R.id.title));
        // The stored 20261201093015 is shown as 2026-12-01 09:30, with the seconds dropped.
        assertEquals("2026-12-01 09:30", text(plain, R.id.date));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.text).getVisibility());
        plain.findViewById(R.id.text).performClick(); // the app link opens in the web screen
        Intent opened = shadowOf(plain).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target(opened));
        assertEquals(WebUrls.mainUrl, opened.getStringExtra("ARG_URL"));
        // The back button finishes the screen.
        plain.findViewById(R.id.btnMainBack).performClick();
        assertTrue(plain.isFinishing());

        // Type H renders the body as HTML in notiWebView and hides the text view.
        AlarmDetailActivity html = alarm("H", "<p style=\"color:#e00\">Up to <b>50%</b> off</p>");
        WebView web = html.findViewById(R.id.notiWebView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, html.findViewById(R.id.text).getVisibility());
        assertEquals("base64", shadowOf(web).getLastLoadData().encoding); // '#' and '%' stay literal
        // Decoded, the data is a viewport meta tag followed by the body unchanged.
        String data = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(data, data.startsWith("<meta name=\"viewport\"") && data.endsWith("<p style=\"color:#e00\">Up to <b>50%</b> off</p>"));
        // Links inside the HTML are taken over and opened in WebViewActivity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebUrls.mainUrl));
        assertEquals(WebViewActivity.class.getName(), target(shadowOf(html).getNextStartedActivity()));
    }

    @Test
    public void kitPopupTodayCloseIsKeptForAMember() {
        // Without a signed-in member the today-close button has no listener, so only closeBtn
        // dismisses the popup.
        KitPopupActivity visitor = Robolectric.buildActivity(KitPopupActivity.class).setup().get();
        assertFalse(visitor.findViewById(R.id.todayCloseBtn).hasOnClickListeners());
        visitor.findViewById(R.id.closeBtn).performClick();
        assertTrue(visitor.isFinishing());

        login(M1_KEY, M1_VAL);
        // The membership data supplies the button text, the link and the date range.
        MemberData.save(member("{\"membership\":{\"lnk\":\"/kr/ko/mMemberKit.do\",\"buttonText\":\"Get my kit\","
                + "\"processDate\":\"12.01 ~ 12.31\"}}"));
        KitPopupActivity kit = Robolectric.buildActivity(KitPopupActivity.class).setup().get();
        assertEquals("Get my kit", text(kit, R.id.kitBtn));
        assertTrue(text(kit, R.id.kitDate).contains("12.01 ~ 12.31"));
        kit.findViewById(R.id.kitBtn).performClick();
        // The relative lnk is joined to the base URL before it is opened.
        assertEquals(WebUrls.getBaseUrl() + "/kr/ko/mMemberKit.do",
                shadowOf(kit).getNextStartedActivity().getStringExtra("ARG_URL"));
        kit.findViewById(R.id.todayCloseBtn).performClick();
        // Today-close stores today's date in yyyyMMdd form under kitTodayPopup, then finishes.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), SettingsPrefs.getString("kitTodayPopup"));
        assertTrue(kit.isFinishing());
    }

    /**
     * Saves notice_info from the given JSON as intro data, then builds the popup, which reads it
     * during setup.
     */
    private static NoticeInfoActivityDialog notice(String json) {
        IntroData.save(RuntimeEnvironment.getApplication(),
                GsonUtils.create().fromJson("{\"notice_info\":" + json + "}", IntroModel.class));
        return Robolectric.buildActivity(NoticeInfoActivityDialog.class).setup().get();
    }

    @Test
    public void noticePopupShowsTheIntroNotice() {
        // the intro answer of stubs/server, saved as the splash saves it
        new DxApi(RuntimeEnvironment.getApplication()).setCallback(new ApiCallBack() {
            // Saving in success does with the intro answer what the splash does, so the popup has
            // a notice to read.
            public void success(int requestCode, Response response) {
                IntroData.save(RuntimeEnvironment.getApplication(), (IntroModel) response.body());
            }
            public void fail(int requestCode) { }
            public void error(int requestCode) { }
            public void complete(int requestCode) { }
        }).requestIntro("unknown");
        // The request answers asynchronously, and waiting for the saved notice keeps the popup
        // from being built before it exists.
        await(() -> IntroData.getNoticeInfo() != null);
        NoticeInfoActivityDialog text = Robolectric.buildActivity(NoticeInfoActivityDialog.class).setup().get();
        TextView title = text.findViewById(R.id.title_text);
        assertEquals("Holiday delivery", title.getText().toString());
        // The 16-character title carries exactly one underline span.
        assertEquals(1, ((Spanned) title.getText()).getSpans(0, 16, UnderlineSpan.class).length);
        assertEquals("Orders placed after Dec 22 ship from Dec 28.", text(text, R.id.contents_txt));
        // A text notice hides the large image.
        assertEquals(View.GONE, text.findViewById(R.id.large_img).getVisibility());
        text.findViewById(R.id.link_bt).performClick();
        // The link button opens the notice link joined to the base URL.
        assertEquals(WebUrls.getBaseUrl() + "/kr/ko/mMain.do",
                shadowOf(text).getNextStartedActivity().getStringExtra("ARG_URL"));
        text.findViewById(R.id.close_txt).performClick();
        assertTrue(text.isFinishing());

        // Type 1 with a large image shows the image and hides the text layout.
        NoticeInfoActivityDialog image = notice("{\"type\":\"1\",\"largeImg\":\"/images/notice.png\"}");
        assertEquals(View.VISIBLE, image.findViewById(R.id.large_img).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.text_layout).getVisibility());
    }

    @Test
    public void skinHistoryListsTheMembersMeasurements() {
        login(M1_KEY, M1_VAL);
        RenewalSkinActivity a = Robolectric.buildActivity(RenewalSkinActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rvSkinHistory);
        // The adapter is set only once the history request answers, so the test waits for it.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.flDataLayer).getVisibility());
        // The row is created and bound by hand because no layout pass runs here.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The row shows the measurement date, the skin type and the suggested products.
        assertEquals("2026.12.01", text(row.itemView, R.id.tvSkinDate));
        assertEquals("Combination", text(row.itemView, R.id.tvSkinType));
        assertTrue(text(row.itemView, R.id.tvSkinProducts).contains("Daily Hydrating Serum 80ml"));
        a.findViewById(R.id.btnMainBack).performClick();
        assertTrue(a.isFinishing());

        // Empty keys sign in as a visitor, who gets the no-data layout and a hidden data layer.
        login("", ""); // a visitor has no measurements
        RenewalSkinActivity none = Robolectric.buildActivity(RenewalSkinActivity.class).setup().get();
        await(() -> none.findViewById(R.id.nodataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.flDataLayer).getVisibility());
    }

    @Test
    public void permissionGuideLeavesOnlyByConfirm() {
        PermissionGuideActivity a = Robolectric.buildActivity(PermissionGuideActivity.class).setup().get();
        assertTrue(text(a, R.id.tv_permission_guide_message).length() > 0);
        // Back is ignored, and only the confirm button finishes the guide.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_permission_guide_confirm).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Same as the activity overload, for views such as bound list rows.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
