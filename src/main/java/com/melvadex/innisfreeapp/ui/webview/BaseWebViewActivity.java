package com.melvadex.innisfreeapp.ui.webview;

import web.filechooser.FileChooserHandler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;
import com.melvadex.innisfreeapp.util.UrlConstants;

import app.util.AppUtil;

import org.json.JSONObject;

public class BaseWebViewActivity extends BaseFragmentActivity {

    /** Request code the file chooser's result is handed to onActivityResult with. */
    protected static final int REQUEST_FILE_CHOOSER = 1003;

    private FileChooserHandler fileChooserHandler;

    /** The web view set up last; the side menu pages load into it. */
    private WebView pageWebView;

    /** Set by a page that asks for a file upload ("uploadUrl", "inputFileNm"). */
    protected JSONObject uploadRequest;

    /** Answers whether back should close the side menu instead of leaving the screen. */
    protected BackHandler backHandler;

    public interface BackHandler {
        boolean handleBack();
    }

    private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onActivityResult(REQUEST_FILE_CHOOSER, result.getResultCode(), result.getData()));

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after super.onCreate so the activity is set up before the handler binds to it;
        // capture is switched on immediately.
        fileChooserHandler = new FileChooserHandler(this);
        fileChooserHandler.setCaptureEnabled(true);
    }

    protected FileChooserHandler fileChooser() {
        return fileChooserHandler;
    }

    /** Opens the system chooser; the picked files come back through onActivityResult. */
    protected void openFileChooser() {
        fileChooserHandler.launchChooser(fileChooserLauncher);
    }

    /** A title hides the logo and shows the title text; no title shows the logo. */
    protected void setToolbarTitle(String title, View logo, TextView titleView) {
        boolean hasTitle = !TextUtils.isEmpty(title);
        if (logo != null) {
            logo.setVisibility(hasTitle ? View.GONE : View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
            titleView.setText(hasTitle ? title : "");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(WebView webView) {
        pageWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(AppUtil.appendUserAgent(settings.getUserAgentString()));
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setTextZoom(100);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    /** Shows the network error text in place of the page. */
    protected void showNetworkErrorPage(WebView webView) {
        if (webView == null) {
            return;
        }
        String html = "<html><body><h3>" + TextUtils.htmlEncode(getString(R.string.popup_network_title))
                + "</h3><p>" + TextUtils.htmlEncode(getString(R.string.popup_network_content)) + "</p></body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** Wires the side menu to the back key. */
    protected void initViews() {
        backHandler = this::isSideMenuShown;
    }

    private boolean isSideMenuShown() {
        String url = pageWebView == null ? null : pageWebView.getUrl();
        return url != null && url.startsWith(UrlConstants.sideMenuUrl);
    }

    protected void openSideMenu() {
        loadSideMenu(UrlConstants.sideMenuUrl);
    }

    /** The side menu opened at its first tab. */
    protected void openSideMenuFirstTab() {
        loadSideMenu(UrlConstants.sideMenuUrl + "?tab=1");
    }

    /** The side menu opened at its second tab. */
    protected void openSideMenuSecondTab() {
        loadSideMenu(UrlConstants.sideMenuUrl + "?tab=2");
    }

    private void loadSideMenu(String url) {
        if (pageWebView != null) {
            pageWebView.loadUrl(url);
        }
    }

    /** Goes back to the page under the side menu, or leaves when the menu was the first page. */
    protected void closeSideMenu() {
        if (!isSideMenuShown()) {
            return;
        }
        if (pageWebView.canGoBack()) {
            pageWebView.goBack();
        } else {
            finish();
        }
    }

    /** Loads the current page again after a failed request. */
    protected void retryRequest() {
        if (pageWebView != null) {
            pageWebView.reload();
        }
    }
}
