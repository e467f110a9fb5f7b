package com.melvadex.innisfreeapp.ui.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.manager.SurveyManager;
import com.melvadex.innisfreeapp.util.UrlConstants;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class SurveyWebViewActivity extends BaseWebViewActivity {

    private WebView webView;

    private View.OnClickListener closeClickListener = this::onCloseClick;

    private void initWebView() {
        webView = findViewById(R.id.wv_survey);

        setupWebView(webView);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewClient);

        // Loads immediately, so the client must already be set above to catch a close link on the
        // first navigation.
        webView.loadUrl(UrlConstants.surveyUrl);
    }

    private void bindCloseButtons() {
        findViewById(R.id.btn_survey_top_close).setOnClickListener(closeClickListener);
        findViewById(R.id.layout_bottom_close).setOnClickListener(closeClickListener);
    }

    /**
     * The top close button and the page's close link both call markClosed(true); the bottom area
     * calls markBottomClosed instead.
     */
    private void onCloseClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_survey_top_close) {
                SurveyManager.markClosed(true);
                finish();

        } else if (id == R.id.layout_bottom_close) {
                SurveyManager.markBottomClosed();
                finish();
        }
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl().toString());
        }

        // Any URL that is not the close link returns false and loads normally in the WebView.
        private boolean handleUrl(WebView view, String url) {
            return handleCloseUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Saves cookies after each page: sync before Lollipop, flush afterwards.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Also checked when a page starts, which catches a close link that never passes
            // through shouldOverrideUrlLoading, such as one given to loadUrl; the return value is
            // not needed here.
            handleCloseUrl(url);
        }
    };

    private boolean handleCloseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);

        if (uri.getScheme() != null &&
                uri.getScheme().equalsIgnoreCase("innimemapp")) {
            if (uri.getHost() != null && uri.getHost().equalsIgnoreCase("close")) {
                SurveyManager.markClosed(true);
                finish();

                return true;
            }
        }

        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // No exit animation, matching the zero transition set in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_survey_webview);

        initWebView();
        bindCloseButtons();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onStart() {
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

    @Override
    protected void onDestroy() {
        // Destroys the WebView and nulls the field before the super call, which comes last.
        if (webView != null) {
            webView.clearHistory();;
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
