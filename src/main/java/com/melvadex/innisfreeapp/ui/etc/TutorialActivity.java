/*
 * Shows a tutorial web page in a WebView and records completion when the start button is tapped.
 * onCreate sets the layout, configures the WebView and loads the page, then launches
 * PermissionGuideActivity at once, so the guide appears on top with the tutorial beneath it. The
 * start button stores TUTORIAL as true and finishes the activity. onPause turns off the transition
 * animation.
 */
package com.melvadex.innisfreeapp.ui.etc;

import app.click.DebouncedClickListener;
import app.member2.SettingsPrefs;
import app.analytics2.AnalyticsTracker;
import app.util.AppUtil;
import app.util.WebUrls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.ui.permission.PermissionGuideActivity;

public class TutorialActivity extends Activity
{
    private void initViews()
    {
        WebView webview = findViewById(R.id.tutorial_webview);

        // Completion is recorded only here; leaving the tutorial any other way does not set
        // TUTORIAL.
        findViewById(R.id.tutorial_start).setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                SettingsPrefs.putBoolean("TUTORIAL", Boolean.TRUE);
                TutorialActivity.this.finish();
            }
        });

        // Settings are applied before the clients are set and the URL is loaded, so the first
        // request already carries the appended user agent.
        configureWebView(webview);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(WebUrls.mypageTutorialUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView(WebView webView)
    {
        // A null view is ignored, so callers can pass a findViewById result without checking it.
        if (webView == null)
        {
            return;
        }

        String useragentStr = webView.getSettings().getUserAgentString();
        useragentStr = AppUtil.appendUserAgent(useragentStr);

        // UserAgent 설정
        webView.getSettings().setUserAgentString(useragentStr);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Unlike CommonWebView, this setup enables geolocation, turns off form-data saving and
        // adds no JavaScript interface.
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        CookieManager cookieManager = CookieManager.getInstance();
        // Only third-party cookies are switched on here for this view; first-party acceptance is
        // left as CookieManager currently has it, and that setting is process-wide.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // 디버깅인 경우 메시지 창을 연다. inspect 사용..

        if ((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            // This static switch covers all WebViews in the process and is enabled only in
            // debuggable builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        AnalyticsTracker.injectWebView(webView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);

        initViews();

        Intent intent = new Intent(this, PermissionGuideActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clears the pending transition animation each time this screen pauses.
        this.overridePendingTransition(0, 0);
    }
}
