package com.melvadex.innisfreeapp.ui.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.analytics.client.ClientIdProvider;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.manager.SkinMeasureNavigator;
import com.melvadex.innisfreeapp.util.UrlConstants;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import event.EventCode;

import org.greenrobot.eventbus.Subscribe;

public class ChatBotWebViewActivity extends BaseWebViewActivity {

    private WebView webView;

    public class ChatBotJsInterface {
        private void openInternalView(String title, String url) {
            boolean isUseTitle = true;
            // A null title, or the fixed literal in any letter case, turns the title bar off; for
            // example, null gives ARG_IS_USE_TITLE false with a null ARG_TITLE, while "Events"
            // gives true.
            if (title == null || title.equalsIgnoreCase("INNISFREE")) {
                isUseTitle = false;
            }

            Intent intent = new Intent(ChatBotWebViewActivity.this, WebViewActivity.class);
            intent.putExtra("ARG_IS_USE_TITLE", isUseTitle);
            intent.putExtra("ARG_TITLE", title);
            intent.putExtra("ARG_URL", url);
            startActivity(intent);
        }

        private boolean handleMeasureDeepLink(String url) {
            Uri uri = Uri.parse(url);

            // Only the innimemapp scheme, compared case-insensitively, counts as an app link;
            // anything else returns false, so openView opens it as a web page.
            if (uri == null || uri.getScheme() == null ||
                    !uri.getScheme().equalsIgnoreCase("innimemapp")) {
                return false;
            }

            // Host move_skin_measure goes to the skin-measure screen; other innimemapp hosts
            // return false and fall through to openInternalView.
            if ("move_skin_measure".equalsIgnoreCase(uri.getHost())) {
                SkinMeasureNavigator navigator = new SkinMeasureNavigator(ChatBotWebViewActivity.this);
                navigator.moveToSkinMeasure();

                return true;
            }

            return false;
        }

        /**
         * Called by page script on the WebView's bridge thread, not on the UI thread.
         */
        @JavascriptInterface
        public void openView(String title, String url) {
            if (handleMeasureDeepLink(url)) {
                return;
            }
            openInternalView(title,url);
        }
    }

    private View.OnClickListener backClickListener = this::onBackClick;

    /**
     * Called from onCreate after setContentView; the bridge must be added before loadChatBotUrl
     * loads the page, so that the page's script can see chatbotInterface.
     */
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(backClickListener);

        webView = findViewById(R.id.wv_chatbot);

        setupWebView(webView);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewClient);

        webView.addJavascriptInterface(new ChatBotJsInterface(), "chatbotInterface");
    }

    private void onBackClick(View view) {
        // Navigation happens only for the back button's id, even if this listener is attached to
        // other views.
        if (view.getId() == R.id.btn_back) {
            goBackOrFinish();
        }
    }

    /**
     * Steps back through the WebView's own history first and closes the screen only when there is
     * nothing to go back to; the null check covers calls that arrive after onDestroy.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No exit animation, matching the zero transition set in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    @Subscribe
    public void onCallEvent(EventCode event) {
        int action = event.getCode();

        switch (action) {
            case 0:
                recreate();
                break;

            case 4:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_chatbot_webview);
        initViews();
        loadChatBotUrl();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    private void loadChatBotUrl() {
        // Example: for an integrated member with the stored key "ab c+", the result is the base
        // URL + "&cid=<client id>&key=abc%2B&ucstm=Y"; with no key, only the cid parameter is
        // added.
        StringBuilder builder = new StringBuilder();
        builder.append(UrlConstants.getChatBotUrl());

        // Each parameter is appended with a leading &, which continues the query on the base URL
        // rather than starting one.
        builder.append("&cid");
        builder.append("=");
        builder.append(ClientIdProvider.getClientId());

        String aesString = MemberData.getLoginAesKey();

        if (!TextUtils.isEmpty(aesString)) {

            try {
                // Characters in the Unicode separator class are stripped before URL-encoding, so
                // characters such as + or / cannot break the query; if encoding throws, the raw
                // key is appended unchanged.
                aesString = URLEncoder.encode(aesString.replaceAll("\\p{Z}", ""), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            builder.append("&");
            builder.append("key");
            builder.append("=");
            builder.append(aesString);

            // ucstm is sent only when a key is present: Y for integrated members and N otherwise.
            if (MemberData.isIntegratedMember()) {
                builder.append("&");
                builder.append("ucstm");
                builder.append("=");
                builder.append("Y");
            } else {
                builder.append("&");
                builder.append("ucstm");
                builder.append("=");
                builder.append("N");
            }
        }

        // Skips loading if the WebView field is not set.
        if (webView != null) {
            webView.loadUrl(builder.toString());
        }
    }

    /**
     * Returning true from either override stops the WebView from loading the URL; returning false
     * lets it load normally.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads go through handleExternalScheme, so newer and older platform versions
            // behave alike.
            return handleExternalScheme(request.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleExternalScheme(url);
        }


        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Both error overloads share handleErrorCode, so old and new platforms react to the
            // same codes.
            handleErrorCode(error.getErrorCode());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            handleErrorCode(errorCode);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Saves cookies to storage after each page: the sync manager before Lollipop,
            // CookieManager.flush afterwards.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }

        private boolean handleExternalScheme(String url) {
            if (url == null) {
                return false;
            }

            // tel or mailto
            if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                // Handed to another app such as the dialer or a mail app; if no app handles it,
                // the exception is swallowed but true is still returned, so the WebView never
                // tries to load the link itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignore) {
                }
                return true;
            }
            return false;
        }

        private void handleErrorCode(int code) {
            // Only a timeout replaces the page with the network error page; other error codes are
            // left to the WebView's own handling.
            switch (code) {
                case WebViewClient.ERROR_TIMEOUT:  // 요청 시간이 초과되었을 때 발생하는 에러
                    showNetworkErrorPage(webView);
                    break;
            }
        }
    };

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
        // Clears the history and destroys the WebView, then nulls the field so goBackOrFinish and
        // loadChatBotUrl skip it if they run afterwards.
        if (webView != null) {
            webView.clearHistory();;
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
