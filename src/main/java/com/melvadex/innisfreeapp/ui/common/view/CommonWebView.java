/*
 * Configures a WebView subclass so every app page gets the same environment. Every constructor
 * path ends in the three-argument constructor, which runs configureSettings right after the
 * platform WebView is built. The settings cover a tagged user agent, JavaScript with DOM and
 * database storage, no HTTP cache, fixed text size, cookies including third-party ones, autoplay
 * and a JavaScript bridge.
 */
package com.melvadex.innisfreeapp.ui.common.view;

import app.analytics2.AnalyticsTracker;
import app.platform.WebPixelBridge;
import app.util.AppLog;
import app.util.AppUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommonWebView extends WebView
{

    public CommonWebView(Context context, AttributeSet attrs)
    {
        // Passes the platform's default WebView style attribute, so views inflated from XML get
        // standard styling before the shared setup runs.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureSettings()
    {
        setOverScrollMode(OVER_SCROLL_NEVER);

        WebSettings settings = getSettings();

        String userAgent = AppUtil.appendUserAgent(settings.getUserAgentString());
        settings.setUserAgentString(userAgent);

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pins text zoom at 100 percent, so the system font-size setting does not rescale page
        // text.
        settings.setTextZoom(100);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);

        settings.setMediaPlaybackRequiresUserGesture(false);

        // 디버깅인 경우 메시지 창을 연다. inspect 사용..
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            // This static switch applies to every WebView in the process, and it is turned on only
            // when the manifest marks the app debuggable.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        AnalyticsTracker.injectWebView(this);

        // Page scripts reach WebPixelBridge through the global name inniApp, which works only
        // because JavaScript is enabled above.
        addJavascriptInterface(new WebPixelBridge(), "inniApp");

        setHorizontalScrollBarEnabled(false);

        AppLog.logWarnArgs("CommonWebView userAgent : " + userAgent);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    public CommonWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        configureSettings();
    }

    public void setOnWebViewListener(OnWebViewListener webViewListener)
    {
    }

    public interface OnWebViewListener
    {
    }
}
