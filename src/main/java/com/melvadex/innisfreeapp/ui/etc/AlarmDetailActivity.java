/*
 * Shows the detail of one push alarm. onCreate copies the title, message, type, registration date,
 * body text and app link from the launching intent into fields, then populateViews fills the
 * layout from those fields, so the extras must be loaded first. Type "H" bodies render as HTML in
 * a WebView, and any other type renders as plain text. Tapping the text view opens the app link.
 * The screen slides in on create and slides out on finish, and an EventBus event with code 4 also
 * closes it.
 */
package com.melvadex.innisfreeapp.ui.etc;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.analytics.AnalyticsLogger2;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;
import app.util.AppUtil;

import event.EventCode;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import org.greenrobot.eventbus.Subscribe;

import java.nio.charset.StandardCharsets;

/**
 * 설명 : 푸시 메시지 상세보기 페이지
 */
public class AlarmDetailActivity extends BaseFragmentActivity {

    /**
     * Filled by loadIntentExtras; each field stays null when its extra is missing or there is no
     * intent.
     */
    private String title;
    private String message;
    private String type;
    private String regDate;
    private String text;
    private String appLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Render timing starts before super.onCreate, so the CREATED phase covers inflation and
        // view population up to the matching endRender.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        // Slide-in enter animation paired with the slide-out that finish plays.
        overridePendingTransition(R.anim.slide_right_in, 0);
        setContentView(R.layout.activity_alarm_detail);

        //retrieve intent extras
        loadIntentExtras();

        //populate views
        populateViews();

        //Analytics Log
        AnalyticsLogger2.logScreen("알림상세");

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    private void loadIntentExtras() {

        if(getIntent() != null) {
            title = getIntent().getStringExtra("ARG_ALARM_PUSH_TITLE");
            message = getIntent().getStringExtra("ARG_ALARM_PUSH_MESSAGE");
            type = getIntent().getStringExtra("ARG_ALARM_PUSH_TYPE");
            regDate = getIntent().getStringExtra("ARG_ALARM_PUSH_REG_DATE");
            text = getIntent().getStringExtra("ARG_ALARM_PUSH_TEXT");
            appLink = getIntent().getStringExtra("ARG_ALARM_PUSH_APP_LINK");
        }
    }

    private void populateViews() {
        TextView titleView = findViewById(R.id.title);
        TextView contentView = findViewById(R.id.content);
        TextView dateView = findViewById(R.id.date);

        titleView.setText(this.title);
        contentView.setText(message);
        // Reformats the 14-digit registration timestamp (year, month, day, hour, minute, second)
        // into a year-month-day hour:minute string through AppUtil.
        dateView.setText(AppUtil.convertDateFormat(this.regDate, "yyyyMMddkkmmss", "yyyy-MM-dd kk:mm"));

        // "H" type messages carry HTML content
        if("H".equals(this.type)){
            WebView webview = findViewById(R.id.notiWebView);
            webview.setVisibility(View.VISIBLE);
            webview.setWebChromeClient(new WebChromeClient());
            // Links tapped inside the HTML go to AppUtil.openLink, and returning true stops the
            // WebView from loading them itself.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    AppUtil.openLink(AlarmDetailActivity.this, url);
                    return true;
                }
            });
            // Scale 1 with overview mode and a wide viewport makes the page open zoomed out to fit
            // its full width.
            webview.setInitialScale(1);
            WebSettings settings = webview.getSettings();
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            // The viewport meta resource is prepended to the HTML body before loading. Base64 keeps
            // '#' and '%' in the body literal instead of URL-decoded.
            webview.loadData(Base64.encodeToString((AppUtil.getString(R.string.mata_viewport) + this.text)
                    .getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
        }else {
            // Any type other than "H", including a null type, shows the body as plain text.
            TextView textView = findViewById(R.id.text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(this.text);
        }
        findViewById(R.id.btnMainBack).setOnClickListener(clickListener);
        // The text view gets the listener in both branches, and a tap on it acts only when an app
        // link was passed.
        findViewById(R.id.text).setOnClickListener(clickListener);
    }


    private final View.OnClickListener clickListener = v ->  { onViewClicked(v); };
    private void onViewClicked(View view) {
        if(view.getId() == R.id.btnMainBack) {
            finish();
        }else if(view.getId() == R.id.text){
            if(this.appLink != null && !"".equals(this.appLink)){
                AppUtil.openLink(this, this.appLink);
            }
        }

    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so it replaces the default close
        // transition.
        super.finish();

        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * EventBus delivers EventCode posts here; code 4 closes this screen and every other code is
     * ignored.
     */
    @Override
    @Subscribe
    public void onCallEvent(EventCode event) {

        switch (event.getCode()) {

            case 4:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        // Same timing pattern as onCreate, bracketing only the super call for the STARTED phase
        // and, in onResume, the RESUMED phase.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }
}
