/*
 * Decides for each link whether the WebView loads it itself. handleUrlOverride, reached from both
 * shouldOverrideUrlLoading forms, checks in order: the app scheme, which is always consumed and
 * acted on only when the context is a WebNavigator; any scheme other than http or https, which
 * goes to an ACTION_VIEW intent; and, when a bottom menu view is set, web links, which are taken
 * out of that view. Page start and finish show and hide the screen's progress only when no bottom
 * menu view is set.
 */
package com.melvadex.innisfreeapp.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvadex.innisfreeapp.ui.common.view.BottomMenuView;

import app.util.AppUtil;

/**
 * Page client of the older web views. Shop pages load in place; other schemes go to the system;
 * innimemapp:// links ask the screen (a WebNavigator): go_back, side_menu, nomem_cart. In the
 * bottom menu's recently-viewed panel a tapped link closes the panel and opens in the screen.
 */
public class CommonWebViewClient extends WebViewClient {

    protected final Context context;
    private BottomMenuView bottomMenuView;

    public CommonWebViewClient(Context context) {
        this.context = context;
    }

    public void setBottomMenuView(BottomMenuView bottomMenuView) {
        this.bottomMenuView = bottomMenuView;
    }

    /**
     * Screen callbacks work only when the context itself implements WebNavigator; otherwise this
     * returns null and they are skipped.
     */
    private WebNavigator navigator() {
        return context instanceof WebNavigator ? (WebNavigator) context : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrlOverride(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlOverride(view, url);
    }

    protected boolean handleUrlOverride(WebView view, String url) {
        // An empty or null URL is left to the WebView.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A URL with no scheme gets an empty scheme and so falls to the non-web branch below.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();

        if (scheme.equalsIgnoreCase("innimemapp")) {
            WebNavigator navigator = navigator();
            String host = uri.getHost() == null ? "" : uri.getHost();
            if (navigator != null) {
                if (host.equalsIgnoreCase("go_back")) {
                    navigator.closeActivity();
                } else if (host.equalsIgnoreCase("side_menu")) {
                    navigator.toggleSideMenu();
                } else if (host.equalsIgnoreCase("nomem_cart")) {
                    navigator.addToCartFromUrl(url);
                }
            }
            // Returning true for unknown hosts, or when there is no navigator, keeps the WebView
            // from loading the custom scheme.
            return true;
        }

        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
            }
            // When no app handles the intent, the link is dropped but still not loaded.
            return true;
        }

        if (bottomMenuView != null) {
            // A link tapped in the panel closes the menu first and then opens in the hosting
            // WebViewActivity, or else through AppUtil.openLink.
            bottomMenuView.hideMenus();
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).loadUrl(url);
            } else {
                AppUtil.openLink(context, url);
            }
            return true;
        }
        // Plain web links load in this WebView when no bottom menu view is set.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A client bound to a bottom menu view leaves the screen's progress indicator alone.
        if (bottomMenuView == null && navigator() != null) {
            navigator().showProgress();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Writes the cookies pages have set to storage at the end of each page.
        CookieManager.getInstance().flush();
        if (bottomMenuView == null && navigator() != null) {
            navigator().hideProgress();
        }
    }
}
