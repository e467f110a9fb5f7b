/*
 * Hosts an in-app web browser screen. It loads the URL from the launching Intent, from later
 * intents and from bus events, intercepts main-page and close-page URLs to hand control back to
 * native screens, and switches the header search, cart and home buttons by URL. The WebNavigator
 * and bottom-menu callbacks expose native actions such as adding to the cart, and the outcome goes
 * back to the page as a script call. A fling on the web view slides the bottom menu. Permission
 * dialogs gate file choosing and geolocation, and their results return through
 * onRequestPermissionsResult and onActivityResult.
 */
package com.melvadex.innisfreeapp.ui.webview;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.analytics.AnalyticsLogger;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.cart.CartAddModel;
import com.melvadex.innisfreeapp.api.data.model.cart.CartCountModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.common.dialog.listener.DialogButtonListener;
import com.melvadex.innisfreeapp.event.CartCountEvent;
import com.melvadex.innisfreeapp.event.NavigationEvent;
import com.melvadex.innisfreeapp.event.SideBarMenuEvent;
import com.melvadex.innisfreeapp.event.UrlChangeEvent;
import com.melvadex.innisfreeapp.ui.bases.EventManager;
import com.melvadex.innisfreeapp.ui.common.view.BottomMenuView;
import com.melvadex.innisfreeapp.ui.common.view.BottomMenuClickListener;
import com.melvadex.innisfreeapp.ui.common.view.CommonWebView;
import com.melvadex.innisfreeapp.util.UrlConstants;

import app.dialog.MultiButtonDialog;
import app.member2.SettingsPrefs;
import app.util.AppUtil;
import app.util.WebUrls;

import event.EventCode;

import retrofit2.Response;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 웹 페이지를 표시하는 웹뷰 액티비티
 */
public class WebViewActivity extends BaseWebViewActivity implements View.OnTouchListener, WebNavigator, BottomMenuClickListener {

    /**
     * Shared by every instance: onCreate sets it true and onDestroy sets it false, so isAlive
     * reports whichever of those calls ran last across instances.
     */
    private static boolean alive = false;
    /**
     * Nulled in onDestroy; loadUrl, reloadWebView and notifyCartResult return early when it is
     * null.
     */
    public CommonWebView webView;
    
    // Views
    private ProgressBar progressBar;
    private RelativeLayout webViewLayout;
    private RelativeLayout topMenu;
    private RelativeLayout bottomMenu;
    private LinearLayout bottomMenuLayout;
    private BottomMenuView bottomMenuView;
    private TextView titleView;
    private FrameLayout searchContainer, homeContainer;
    private ViewGroup cartContainer;
    
    /**
     * Pixel height of 55dp, set in onCreate. It is both the distance the bottom menu slides and
     * the bottom padding the web view layout gets while the menu is shown.
     */
    private int bottomMenuPadding = 0;
    /**
     * Set only through toggleBottomMenu; while false, flings no longer slide the bottom menu.
     */
    private boolean menuShown = true;
    private GestureDetector gestureDetector;

    // Callback for Geolocation
    private GeolocationPermissions.Callback geoCallback;
    /**
     * Kept with geoCallback from onGeolocationRequest until the permission result or the dialog's
     * neutral button answers the web view's location request.
     */
    private String geoOrigin;

    // Click listener helper
    private final View.OnClickListener clickListener = this::onHeaderButtonClick;

    // API Callback for Cart
    private final ApiCallBack cartCallback = new ApiCallBack() {
        // Only request code 202, the code requestAddCart sets, is handled; the body is cast to
        // CartAddModel.
        @Override
        public void success(int requestCode, Response response) {
            if (requestCode == 202) {
                CartAddModel data = (CartAddModel) response.body();
                handleCartAddResult(data);
            }
        }

        @Override
        public void complete(int requestCode) {
            // Closes the progress dialog that requestAddCart opened, whatever the outcome.
            dismissProgressDialog();
        }

        @Override
        public void error(int requestCode) {
            // Reports failure to the page and then calls retryRequest, for any request code.
            notifyCartResult("CART_FAILE");
            retryRequest();
        }

        @Override
        public void fail(int requestCode) {
            // For the add-to-cart code, tells the page the add failed and offers a network dialog
            // whose positive button retries.
            if (requestCode == 202) {
                notifyCartResult("CART_FAILE");
                showNetworkError();
            }
        }
    };

    public static boolean isAlive() {
        return alive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Render timing brackets the whole setup: it starts before super.onCreate and ends after
        // the first URL load has been issued.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        alive = true;
        overridePendingTransition(R.anim.slide_right_in, 0);

        setContentView(R.layout.activity_webview);

        // 초기화
        bottomMenuPadding = (int) AppUtil.dpToPx(55);
        // Every web view touch is fed to this detector through onTouch; only its fling callback is
        // used, to slide the bottom menu.
        gestureDetector = new GestureDetector(this, new FlingGestureListener());

        // UI 컴포넌트 연결
        if (shouldUseTitle()) {
            // The launcher's title applies only when ARG_IS_USE_TITLE is set, and in that case
            // showTitle ignores titles reported later.
            setToolbarTitle(getIntent() == null ? "" : getIntent().getStringExtra("ARG_TITLE"), findViewById(R.id.logo), findViewById(R.id.title));
        }

        webView = findViewById(R.id.webView);
        webView.setOnTouchListener(this);
        webView.setWebViewClient(new PageWebViewClient(this));
        // The same fileChooser() instance is later reset or given picked files by the permission
        // and activity-result handlers.
        webView.setWebChromeClient(new FileChooserChromeClient(this, fileChooser()));
        // 웹뷰 설정 (BaseWebViewActivity 메서드 사용)
        setupWebView(webView);

        webViewLayout = findViewById(R.id.webViewLayout);
        progressBar = findViewById(R.id.progress_bar);
        
        searchContainer = findViewById(R.id.searchContainer);
        homeContainer = findViewById(R.id.homeContainer);
        cartContainer = findViewById(R.id.cartContainer);
        
        // All three header buttons and the back button share onHeaderButtonClick, which branches
        // on the view id.
        searchContainer.setOnClickListener(clickListener);
        homeContainer.setOnClickListener(clickListener);
        cartContainer.setOnClickListener(clickListener);
        
        titleView = findViewById(R.id.title);

        topMenu = findViewById(R.id.menu_top);
        bottomMenu = findViewById(R.id.menuBottom);
        bottomMenuLayout = findViewById(R.id.menuBottomLayout);

        View backButton = findViewById(R.id.btnMainBack);
        backButton.setOnClickListener(clickListener);

        bottomMenuView = findViewById(R.id.bottomMenuView);
        bottomMenuView.setBottomMenuClickListener(this);

        initViews();
        // Loads ARG_URL from the launching Intent; onNewIntent repeats this for each later intent.
        loadUrlFromIntent(getIntent());
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    public void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        if (bottomMenuView != null) {
            // Refreshes the recently viewed list each time the screen comes back to the
            // foreground; onPageFinished and reloadPage also refresh it.
            bottomMenuView.loadRecentlyViewed();
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out exit animation pairs with the slide-in set in onCreate.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        // History is cleared and child views are removed before destroy. Nulling the field makes
        // later loadUrl, reloadWebView and notifyCartResult calls do nothing.
        alive = false;
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads the new intent's ARG_URL in the existing web view. getIntent() still returns the
        // first intent because setIntent is not called, so shouldUseTitle keeps its first answer.
        loadUrlFromIntent(intent);
    }

    /**
     * False when there is no intent or the extra is absent.
     */
    private boolean shouldUseTitle() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("ARG_IS_USE_TITLE", false);
        }
        return false;
    }

    private void loadUrlFromIntent(Intent intent) {
        // A null ARG_URL is still passed on to loadUrl.
        if (intent != null) {
            String url = intent.getStringExtra("ARG_URL");
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        if (webView == null) return;
        
        url = AppUtil.normalizeUrl(url);
        Uri uri = Uri.parse(url);
        String path = uri.getLastPathSegment();

        if (!TextUtils.isEmpty(path)) {
            // The my-page path marks menu item 1 and any other non-empty last segment clears the
            // mark with -1. A URL with no path segment leaves the selection unchanged.
            if (path.equalsIgnoreCase("mMyPage.do")) {
                bottomMenuView.setBeforeSelectedItem(1);
            } else {
                bottomMenuView.setBeforeSelectedItem(-1);
            }

            // 로그인 시 취소 URL 처리
            String currentUrl = webView.getUrl();
            // Applies only when a page is already loaded. The cancel path is appended as-is,
            // without URL encoding, joined with ? or & depending on whether the login URL already
            // has a query.
            if (!TextUtils.isEmpty(currentUrl) && path.equalsIgnoreCase("login.do")) {
                String query = uri.getQuery();
                String cancelPath = currentUrl.substring(currentUrl.lastIndexOf("/"));
                if (TextUtils.isEmpty(query)) {
                    url += "?cancelUrl=" + cancelPath;
                } else {
                    url += "&cancelUrl=" + cancelPath;
                }
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Timing brackets only the gesture detection. Returning the detector's result means the
        // web view keeps handling any event the detector does not report as handled.
        IMQAMpmAgent.getInstance().startEvent("com/melvadex/innisfreeapp/ui/webview/WebViewActivity", "onTouch");
        boolean result = gestureDetector.onTouchEvent(event);
        IMQAMpmAgent.getInstance().endEvent("com/melvadex/innisfreeapp/ui/webview/WebViewActivity", "onTouch");
        return result;
    }

    /**
     * 웹뷰 클라이언트 (URL 처리 담당)
     */
    class PageWebViewClient extends CommonWebViewClient {

        public PageWebViewClient(Context context) {
            super(context);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer API entry point. It reduces the request to its URL string so that both
            // overloads share handleUrlOverride.
            String url = request.getUrl().toString();
            return handleUrlOverride(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlOverride(view, url);
        }

        @Override
        protected boolean handleUrlOverride(WebView view, String url) {
            // Main-page URLs never load here. With native_back=true the activity closes; otherwise
            // the native screens are reset to main. In both cases true stops the web view. The
            // close-page path closes the activity but returns false, so the web view may still
            // start that load, and onPageStarted catches it too.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String path = uri.getLastPathSegment();

                if (!TextUtils.isEmpty(path)) {
                    if (path.equalsIgnoreCase("mMain.do") || path.equalsIgnoreCase("Main.do")) {
                        String nativeBack = uri.getQueryParameter("native_back");
                        // Compared case-insensitively, so native_back=TRUE also closes the screen.
                        if (!TextUtils.isEmpty(nativeBack) && nativeBack.equalsIgnoreCase("true")) {
                            closeActivity();
                        } else {
                            resetToMain();
                        }
                        return true;
                    } else if (path.equalsIgnoreCase(UrlConstants.CLOSE_PAGE)) {
                        closeActivity();
                        return false; 
                    }
                }
            }
            // All other URLs, including ones with no path segment, go to the base client's
            // handling.
            return super.handleUrlOverride(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Repeats the main-page and close-page checks because shouldOverrideUrlLoading is not
            // called for loads started with WebView.loadUrl, such as those issued by this class's
            // loadUrl.
            Uri uri = Uri.parse(url);
            String path = uri.getLastPathSegment();

            if (!TextUtils.isEmpty(path)) {
                if (path.equalsIgnoreCase("mMain.do") || path.equalsIgnoreCase("Main.do")) {
                    String nativeBack = uri.getQueryParameter("native_back");
                    if (!TextUtils.isEmpty(nativeBack) && nativeBack.equalsIgnoreCase("true")) {
                        closeActivity();
                    } else {
                        resetToMain();
                    }
                    // Returns before super.onPageStarted, so neither the header buttons nor the
                    // base client react to this page.
                    return;
                } else if (path.equalsIgnoreCase(UrlConstants.CLOSE_PAGE)) {
                    closeActivity();
                    return;
                } else if (path.equalsIgnoreCase("mMyPage.do")) {
                    bottomMenuView.setBeforeSelectedItem(1);
                } else {
                    bottomMenuView.setBeforeSelectedItem(-1);
                }
            }

            // UI visibility updates based on URL
            if (url.contains("/web/cart.do")) {
                // The argument order is search, cart, home. On the cart page the cart button is
                // hidden, so no cart count is requested.
                setViewVisibility(true, false, true);
            } else if (url.contains("/mOrderResultPageRenewal.do") || 
                       url.contains("/mOrderInniClassPageRenewal.do") || 
                       url.contains("/mOrderPageRenewal.do") || 
                       url.contains("/mOrderRglDlvResultPageRenewal.do") || 
                       url.contains("/mOrderRglDlvPageRenewal.do")) {
                // Order and payment pages hide all three header buttons.
                setViewVisibility(false, false, false);
            } else {
                // Every other page shows search and cart, which also requests a fresh cart count
                // on each page start.
                setViewVisibility(true, true, false);
            }
            
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only product detail pages refresh the recently viewed list, and only after the base
            // handling has run.
            super.onPageFinished(view, url);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String path = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase("mProductView.do")) {
                    if (bottomMenuView != null) {
                        bottomMenuView.loadRecentlyViewed();
                    }
                }
            }
        }
    }

    // --- WebNavigator Implementation ---

    @Override
    public void toggleSideMenu() {
        openSideMenu();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void showTitle(String title) {
        // Skipped when the launcher supplied a title, so the intent's title stays in place.
        if (!shouldUseTitle()) {
            setToolbarTitle(title, findViewById(R.id.logo), titleView);
        }
    }

    @Override
    public void setTopMenuVisible(boolean visible) {
        topMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void toggleBottomMenu(boolean show) {
        // menuShown follows the request even when no animation runs because the menu is already in
        // that state. While it is false, flings are ignored.
        if (show) {
            showBottomMenu();
            menuShown = true;
        } else {
            hideBottomMenu();
            menuShown = false;
        }
    }

    @Override
    public void showToast(String message) {
        AppUtil.showToast(this, message);
    }

    @Override
    public void addToCartFromUrl(String url) {
        // Items are separated by '|'. Two or more pieces are sent as a multi-item add whose count
        // is the number of pieces; otherwise a single item is read from the query parameters.
        // Example: "a|b|c" gives count 3.
        String[] itemArray = url.split("\\|");
        if (itemArray.length > 1) {
            addCartItems(url, String.valueOf(itemArray.length));
        } else {
            addCartItems(url, null);
        }
    }

    @Override
    public boolean onGeolocationRequest(String origin, GeolocationPermissions.Callback callback) {
        // Stored so the permission result or the dialog's neutral button can answer later. Returns
        // true at once when the permission is already held, or on API 22 and below.
        this.geoOrigin = origin;
        this.geoCallback = callback;
        return checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 102);
    }

    @Override
    public boolean requestStoragePermissions() {
        // Request code 100 is the one onRequestPermissionsResult and the dialog's neutral button
        // treat as the file chooser case.
        return checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
    }

    @Override
    public void onBackPressed() {
        // Web history is walked first, using navigateBack's rules for each page. Only when there
        // is no history is the stored redirect page cleared; then the side menu is closed if
        // backHandler handles back, or the activity goes back normally.
        if (webView.canGoBack()) {
            navigateBack();
        } else {
            SettingsPrefs.remove("REDIRECT_PAGE");
            if (backHandler != null && backHandler.handleBack()) {
                closeSideMenu();
            } else {
                super.onBackPressed();
            }
        }
    }

    // --- Private Helper Methods ---

    private void onHeaderButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.btnMainBack) {
            // Hides the keyboard first. With no web history the click falls through to
            // onBackPressed, which closes the side menu or the activity.
            hideKeyboard();
            if (webView.canGoBack()) {
                navigateBack();
            } else {
                onBackPressed();
            }
        } else if (id == R.id.searchContainer) {
            loadUrl(WebUrls.searchMainUrl);
        } else if (id == R.id.cartContainer) {
            // Logged before the SNS check, so the event counts taps, not cart page opens.
            AnalyticsLogger.logEvent("장바구니", true);
            openCart();
        } else if (id == R.id.homeContainer) {
            goHome();
        }
    }

    private void openCart() {
        // SNS-login members get a dialog whose positive button opens the side menu and the login
        // page; other members load the cart page directly.
        if (MemberData.isSnsUser()) {
            showSnsLoginDialog();
        } else {
            loadUrl(WebUrls.cartUrl);
        }
    }

    private void goHome() {
        // Sets RESULT_OK and finishes before posting NavigationEvent(1) on the shared bus, so
        // subscribers get it while this screen is already finishing.
        setResult(RESULT_OK);
        finish();
        NavigationEvent event = new NavigationEvent(1);
        EventManager.getInstance().getBus().post(event);
    }

    private void showSnsLoginDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.setHeader(AppUtil.getString(R.string.snslogin_popup_header));
        dialog.setTitle(AppUtil.getString(R.string.snslogin_popup_title));
        dialog.setContent(AppUtil.getString(R.string.snslogin_popup_content));
        dialog.setRightText(AppUtil.getString(R.string.snslogin_popup_btn));
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                toggleSideMenu();
                loadUrl(WebUrls.loginUrl);
            }

            @Override
            public void onNeutralClick() {

            }

            @Override
            public void onNegativeClick() {

            }
        });
        dialog.show();
    }

    /**
     * Picks the back step from the current URL. The password-change-date and add-info pages close
     * the screen outright. One specific external page jumps three entries back when possible and
     * otherwise does nothing. The SNS connect callback rewinds to the nearest my-page entry. Any
     * other page goes back one step.
     */
    private void navigateBack() {
        if (webView.getUrl().contains("/mMemberPwdChangeDate.do") || 
            webView.getUrl().contains("/mMemberPwdChangeDateApp.do")) {
            // 비밀번호 변경 페이지에서는 히스토리와 무관하게 화면을 닫음
            closeActivity();
        } else if (webView.getUrl().equalsIgnoreCase("http://m.happypointcard.com/main/index.spc")) {
            // With fewer than three entries behind, back does nothing on this page.
            if (webView.canGoBackOrForward(-3)) {
                webView.goBackOrForward(-3);
            }
        } else if (webView.getUrl().contains("/mSnsMemberConnectCallback.do")) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            // The scan starts at the last entry in the list, and step counts entries skipped until
            // one contains the my-page URL. Example: [home, mypage, x, callback] has size 4, so
            // the scan checks 3, then 2, then matches at 1, giving step 2 and goBackOrForward(-2).
            // With no match, step ends equal to the list size.
            int index = backForwardList.getSize() - 1;
            if (!backForwardList.getItemAtIndex(index).getUrl().contains(WebUrls.mypageUrl)) {
                int step = 0;
                while (index >= 0) {
                    String url = backForwardList.getItemAtIndex(index).getUrl();
                    if (url.contains(WebUrls.mypageUrl)) {
                        break;
                    }
                    index--;
                    step++;
                }
                webView.goBackOrForward(-step);
            } else {
                // The last entry already contains the my-page URL, so a single step back is used.
                webView.goBack();
            }
        } else if (webView.getUrl().contains("mMemberAddInfo.do")) {
            closeActivity();
        } else {
            webView.goBack();
        }
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // Nothing to hide when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void resetToMain() {
        // Notifies other screens over the bus: a NavigationEvent(8) with destination 0, then
        // trigger 4, then SideBarMenuEvent(3), which this class's own handler treats as closing
        // the side menu.
        NavigationEvent event = new NavigationEvent(8);
        event.setDestination(0);
        EventManager.getInstance().getBus().post(event);

        EventManager.getInstance().createTrigger(4).fire();
        EventManager.getInstance().getBus().post(new SideBarMenuEvent(3));
    }

    private void setViewVisibility(boolean showSearch, boolean showCart, boolean showHome) {
        if (showSearch) {
            searchContainer.setVisibility(View.VISIBLE);
        } else {
            searchContainer.setVisibility(View.GONE);
        }

        if (showCart) {
            cartContainer.setVisibility(View.VISIBLE);
            // Showing the cart button always issues a new cart count request, so the badge is
            // refreshed whenever the button appears.
            requestCartCount();
        } else {
            cartContainer.setVisibility(View.GONE);
        }

        if (showHome) {
            homeContainer.setVisibility(View.VISIBLE);
        } else {
            homeContainer.setVisibility(View.GONE);
        }
    }

    // --- Bottom Menu & Animation ---

    private void hideBottomMenu() {
        // Runs only from VISIBLE. It slides the layout down by bottomMenuPadding over 400 ms, and
        // only at the end removes the web view's bottom padding and sets INVISIBLE, the state
        // showBottomMenu checks for.
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomMenuLayout, "translationY", bottomMenuPadding);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    webViewLayout.setPadding(0, 0, 0, 0);
                    bottomMenu.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }
    }

    private void showBottomMenu() {
        // Runs only from INVISIBLE, the state hideBottomMenu leaves, so a GONE menu is never shown
        // here. Padding and visibility are restored at the start, so the web view shrinks before
        // the menu slides up.
        if (bottomMenu.getVisibility() == View.INVISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomMenuLayout, "translationY", 0);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    webViewLayout.setPadding(0, 0, 0, bottomMenuPadding);
                    bottomMenu.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }
    }

    // --- Cart Logic ---

    private void addCartItems(String orderUrl, String cnt) {
        // With a count, the whole raw query string is sent as the item list. Without one,
        // single-item fields are copied from the query, missing ones as empty strings, with
        // ordType defaulting to "01".
        Uri uri = Uri.parse(orderUrl);
        // Starts from the API's default parameters and then adds the item fields.
        Map<String, Object> paramMap = DxApi.getDefaultParams();
        String query = uri.getQuery();

        if (!TextUtils.isEmpty(cnt)) { // 여러 개 구매
            paramMap.put("prdCnt", TextUtils.isEmpty(cnt) ? "" : cnt);
            paramMap.put("prdListStr", TextUtils.isEmpty(query) ? "" : query);
        } else { // 단일 구매
            String prdSeq = uri.getQueryParameter("prdSeq");
            String sapPrdCd = uri.getQueryParameter("sapPrdCd");
            String ordQty = uri.getQueryParameter("ordQty");
            String prdType = uri.getQueryParameter("prdType");
            String ordType = uri.getQueryParameter("ordType");
            String uppPrdSeq = uri.getQueryParameter("uppPrdSeq");

            paramMap.put("optionNm", "");
            paramMap.put("mode", "mCart");
            paramMap.put("prdSeq", TextUtils.isEmpty(prdSeq) ? "" : prdSeq);
            paramMap.put("sapPrdCd", TextUtils.isEmpty(sapPrdCd) ? "" : sapPrdCd);
            paramMap.put("ordQty", TextUtils.isEmpty(ordQty) ? "" : ordQty);
            paramMap.put("ordType", TextUtils.isEmpty(ordType) ? "01" : ordType);
            paramMap.put("prdType", TextUtils.isEmpty(prdType) ? "" : prdType);
            paramMap.put("uppPrdSeq", TextUtils.isEmpty(uppPrdSeq) ? "" : uppPrdSeq);
            paramMap.put("txtSeq", "");
        }

        requestAddCart(paramMap);
    }

    private void requestAddCart(Map<String, Object> paramMap) {
        // Opens the progress dialog that cartCallback's complete dismisses. Request code 202 is
        // the value cartCallback's success and fail branches test.
        showProgressDialog();
        new DxApi(this).setCallback(cartCallback).setRequestCode(202).requestAddCart(paramMap);
    }

    private void requestCartCount() {
        // Only a successful, non-null body updates the badge. Errors and failures leave the
        // previous badge as it was.
        new DxApi(this).setCallback(new ApiCallBack() {
            @Override
            public void success(int requestCode, Response response) {
                CartCountModel data = (CartCountModel) response.body();
                if (data != null) {
                    updateCartBadge(data.getCartTotal());
                }
            }

            @Override
            public void complete(int requestCode) {

            }

            @Override
            public void error(int requestCode) {

            }

            @Override
            public void fail(int requestCode) {

            }
        }).requestCartNum();
    }

    /**
     * Return code "0000" with a non-empty cart total broadcasts the new count and reports success
     * to the page. "0008" shows the constant cart error message. Any other code shows the server's
     * message in a dialog. A missing header or code reports failure; a null body, or "0000" with
     * an empty total, sends nothing to the page.
     */
    private void handleCartAddResult(CartAddModel data) {
        if (data != null) {
            if (data.getHeader() != null) {
                String returnCode = data.getHeader().getReturnCode();
                if (!TextUtils.isEmpty(returnCode)) {
                    if ("0008".equals(returnCode)) {
                        AppUtil.showToast(this, UrlConstants.CART_ERROR_MESSAGE);
                        notifyCartResult("CART_FAILE");
                    } else if (!"0000".equals(returnCode)) {
                        String msg = !TextUtils.isEmpty(data.getHeader().getReturnMessage()) ? data.getHeader().getReturnMessage() : "";
                        showCartMessage(msg);
                        notifyCartResult("CART_FAILE");
                    } else {
                        String cartCount = data.getCartTotal();
                        if (!TextUtils.isEmpty(cartCount)) {
                            // Posting on the bus lets onCartCountEvent here, and any other
                            // subscribers, update their badges.
                            EventManager.getInstance().getBus().post(new CartCountEvent(cartCount));
                            notifyCartResult("CART_SUCCESS");
                        }
                    }
                } else {
                    notifyCartResult("CART_FAILE");
                }
            } else {
                notifyCartResult("CART_FAILE");
            }
        }
    }
    
    public void notifyCartResult(String status) {
        if (webView == null) return;
        // Calls the page's cart-result function with the status string, with line breaks stripped
        // so the script stays on one line.
        String script = String.format("javascript:$.jcom.nomemCartResult('%s');", status).replaceAll("\\n", "").replaceAll("\\r", "");
        // evaluateJavascript exists from API 19; older platforms run the script as a javascript:
        // URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script);
        }
    }

    private void showCartMessage(String message) {
        MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.setContent(message);
        dialog.setRightText(AppUtil.getString(R.string.popup_done));
        dialog.show();
    }

    @Subscribe
    public void onCartCountEvent(CartCountEvent event) {
        updateCartBadge(event.getCount());
    }

    /**
     * An empty value or "0" is stored and shown as 0 without changing visibility. Any other value
     * is stored in preferences, where reloadPage reads it back, and makes the badge visible.
     */
    private void updateCartBadge(String countStr) {
        TextView cartBadge = findViewById(R.id.cartBadge);
        if (TextUtils.isEmpty(countStr) || "".equals(countStr) || "0".equals(countStr)) {
            SettingsPrefs.putString("cartCount", "0");
            cartBadge.setText("0");
        } else {
            SettingsPrefs.putString("cartCount", countStr);
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText(countStr);
        }
    }

    // --- Bus Events ---

    @Override
    @Subscribe
    public void onCallEvent(EventCode event) {
        // Code 1 reloads the page and the badge, code 4 closes this screen; other codes are
        // ignored.
        switch (event.getCode()) {
            case 1:
                reloadPage();
                break;
            case 4:
                finish();
                break;
        }
    }

    @Subscribe
    public void onSideBarMenuEvent(SideBarMenuEvent event) {
        // Maps event types to side menu actions: 0 opens it, 1 and 2 open it on a specific tab, 3
        // closes it.
        switch (event.getType()) {
            case 0:
                openSideMenu();
                break;
            case 3:
                closeSideMenu();
                break;
            case 1:
                openSideMenuFirstTab();
                break;
            case 2:
                openSideMenuSecondTab();
                break;
        }
    }

    @Subscribe
    public void onUrlChange(UrlChangeEvent event) {
        // Only type 0 events that carry a URL are loaded here.
        if (event.getType() == 0 && event.getUrl() != null) {
            loadUrl(event.getUrl());
        }
    }

    @Override
    public void onClickMainTop(View view) {
        // Scrolls the current page back to its top without reloading it.
        webView.scrollTo(0, 0);
    }

    @Override
    public void onClickMenu1(View view) {
        goHome();
    }

    @Override
    public void onClickMenu2(View view) {
        toggleSideMenu();
    }

    @Override
    public void onClickMenu3(View view) {
        openMemberPage();
    }

    private void openMemberPage() {
        // Logged-in members go straight to my page. Other members see a prompt whose confirm
        // button also loads my page.
        if (MemberData.isLogin()) {
            loadUrl(WebUrls.mypageUrl);
        } else {
            MultiButtonDialog dialog = new MultiButtonDialog(WebViewActivity.this);
            dialog.setContent(AppUtil.getString(R.string.login_aleart_message));
            dialog.setRightText(AppUtil.getString(R.string.confirm));
            dialog.setListener(new DialogButtonListener() {
                @Override
                public void onPositiveClick() {
                    loadUrl(WebUrls.mypageUrl);
                }

                @Override
                public void onNeutralClick() {

                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // --- Permissions ---

    private boolean checkPermissions(String[] permissions, final int requestCode) {
        // At API 22 and below there are no runtime permissions, so this reports granted. Otherwise
        // only the missing permissions are collected. If there are any, an explanation dialog is
        // shown and false is returned, and the outcome arrives later in onRequestPermissionsResult
        // under the same request code.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        List<String> needsPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needsPermissionList.add(permission);
            }
        }

        if (needsPermissionList.size() > 0) {
            String[] needsPermissions = needsPermissionList.toArray(new String[needsPermissionList.size()]);
            showPermissionDialog(needsPermissions, requestCode);
            return false;
        }
        return true;
    }

    private void showPermissionDialog(final String[] permissions, final int requestCode) {
        StringBuilder sb = new StringBuilder();
        String location = AppUtil.getString(R.string.popup_permission_location);
        String camera = AppUtil.getString(R.string.popup_permission_camera);
        String storage = AppUtil.getString(R.string.popup_permission_storage);
        String message = AppUtil.getString(R.string.popup_permission_message);

        // Adds one phrase for each missing permission, in the order asked, then the common
        // message. Example: with storage and camera both missing, requestStoragePermissions' order
        // gives the storage text and then the camera text.
        for (String permission : permissions) {
            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                sb.append(location);
            }
            if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                sb.append(camera);
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                sb.append(storage);
            }
        }
        sb.append(message);

        final MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.setTitle(AppUtil.getString(R.string.popup_permission_title));
        dialog.setContent(sb.toString());
        dialog.setRightText(AppUtil.getString(R.string.popup_barcode_scan_right));
        dialog.setLeftText(AppUtil.getString(R.string.popup_barcode_scan_left));
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                // The system request reuses the same request code so that
                // onRequestPermissionsResult can branch on it.
                ActivityCompat.requestPermissions(WebViewActivity.this, permissions, requestCode);
            }

            @Override
            public void onNeutralClick() {
                dialog.dismiss();
                // Declining resets the file chooser for code 100, or passes true and false to the
                // geolocation callback for code 102.
                switch (requestCode) {
                    case 100:
                        fileChooser().resetFileChooser();
                        break;
                    case 102:
                        geoCallback.invoke(geoOrigin, true, false);
                        break;
                }
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the platform sends when the request is interrupted, is
        // ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 100:
                    // A camera refusal only turns off capture in the chooser; a storage refusal
                    // cancels the chooser. Example: storage granted and camera denied opens the
                    // chooser without capture.
                    boolean isComplete = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (permissions[i].equals(Manifest.permission.CAMERA)) {
                                // On Refuse. set Camera Disabled
                                fileChooser().setCaptureEnabled(false);
                            } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                isComplete = false;
                            }
                        }
                    }
                    if (isComplete) {
                        openFileChooser();
                    } else {
                        fileChooser().resetFileChooser();
                    }
                    break;
                case 102:
                    if (geoCallback != null) {
                        // Only the first result is read, since one permission was asked. On grant,
                        // the page is reloaded after the callback is answered.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            geoCallback.invoke(geoOrigin, true, true);
                            if (webView != null) {
                                webView.reload();
                            }
                        } else {
                            geoCallback.invoke(geoOrigin, true, false);
                        }
                    }
                    break;
            }
        }
    }

    private void showNetworkError() {
        MultiButtonDialog dialog = new MultiButtonDialog(this);

        dialog.setTitle(AppUtil.getString(R.string.popup_network_title));
        dialog.setContent(AppUtil.getString(R.string.popup_network_content));
        dialog.setRightText(AppUtil.getString(R.string.popup_network_right));
        dialog.setLeftText(AppUtil.getString(R.string.popup_network_left));
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                // Repeats the request through retryRequest, the same call cartCallback's error
                // path makes directly.
                retryRequest();
            }

            @Override
            public void onNeutralClick() {

            }

            @Override
            public void onNegativeClick() {

            }
        });

        dialog.show();
    }

    // --- File & Scanning ---

    private void loadScannedBarcode(Intent data) {
        if (data != null) {
            // Appends both extras as a new query on the returned URL, joined as-is without
            // encoding. Example: url u, barcode 123 and prdSeq 9 give
            // u?barcode=123&barcodePrdSeq=9.
            String url = data.getStringExtra("ARG_URL");
            String barcode = data.getStringExtra("ARG_BARCODE");
            String barcodePrdSeq = data.getStringExtra("ARG_PRD_SEQ");
            String afterUrl = url + "?barcode=" + barcode + "&barcodePrdSeq=" + barcodePrdSeq;
            loadUrl(afterUrl);
        }
    }

    private void reloadPage() {
        // Reloads by loading the current URL again, then restores the badge from the count
        // updateCartBadge stored in preferences, and refreshes the recently viewed items.
        String url = webView.getUrl();
        webView.loadUrl(url);

        String cartTotal = SettingsPrefs.getString("cartCount");
        updateCartBadge(cartTotal);

        if (bottomMenuView != null) {
            bottomMenuView.loadRecentlyViewed();
        }
    }

    private void uploadFile(String uploadUrl, String inputFileName, File file) {
        // On HTTP 200 the response text is passed to the page's callBackAndroidImage function.
        // Other status codes do nothing, and exceptions are only printed.
        AjaxCallback<String> ajaxCallback = new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                try {
                    int responseCode = status.getCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String script = "javascript:callBackAndroidImage";
                        // Example: response text abc gives javascript:callBackAndroidImage('abc');
                        script = String.format("%1$s('%2$s');", script, object);
                        script = script.replaceAll("\\n", "").replaceAll("\\r", "");

                        // The script goes through loadUrl. A javascript: URI is opaque and has no
                        // path segment, so loadUrl skips its menu and login handling.
                        loadUrl(script);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Sends the file under the field named by inputFileName, alongside a fixed q field,
        // through AQuery's ajax call.
        Map<String, Object> params = new HashMap<>();
        params.put("q", "androidquery");
        params.put(inputFileName, file);
        AQuery aq = new AQuery(this);
        aq.ajax(uploadUrl, params, String.class, ajaxCallback);
    }

    // Gesture Listener for BottomMenu
    class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only when vertical travel exceeds 250 px and vertical speed exceeds
            // 200 px/s. Downward velocity (positive) shows the menu. Upward velocity hides it only
            // when the page is scrolled more than 1 px, so a page at the top keeps the menu.
            if (menuShown) {
                float dY = e1.getY() - e2.getY();
                if (Math.abs(dY) > 250 && Math.abs(velocityY) > 200) {
                    if (velocityY > 0) {
                        showBottomMenu();
                    } else if (velocityY < 0) {
                        if (webView.getScrollY() > 1) {
                            hideBottomMenu();
                        }
                    }
                }
            }
            // The base listener returns false, so the fling is never reported as consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     *  파일선택이 끝나고  결과값 처리
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1001 with OK closes the screen and code 1002 with OK loads the scanned barcode
        // page. Every other result, including cancelled 1001 and 1002, is handled as a file
        // chooser result.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            loadScannedBarcode(data);
        } else {
            if (resultCode == RESULT_OK) {
                // A pending upload request with both uploadUrl and inputFileNm sends the first
                // picked file to uploadFile instead of returning it to the page. uploadRequest is
                // cleared only after the upload has started without an exception.
                if (uploadRequest != null && !uploadRequest.isNull("uploadUrl") && !uploadRequest.isNull("inputFileNm")) {
                    Uri[] picked = fileChooser().parseResult(data);
                    // A null parse result gives a null Uri, which is still passed to
                    // getFileFromUri.
                    Uri fileUri = picked == null ? null : picked[0];
                    File file = AppUtil.getFileFromUri(this, fileUri);
                    try {
                        String url = AppUtil.toAbsoluteUrl(uploadRequest.getString("uploadUrl"));
                        String inputFileNm = uploadRequest.getString("inputFileNm");
                        uploadFile(url, inputFileNm, file);
                        uploadRequest = null;
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                } else {
                    // Otherwise the picked URIs go to the page's file-chooser callback, which is
                    // then cleared so it is answered only once.
                    if (fileChooser().getFilePathsCallback() != null) {
                        Uri[] results = fileChooser().parseResult(data);
                        fileChooser().getFilePathsCallback().onReceiveValue(results);
                        fileChooser().setFilePathsCallback(null);
                    }
                }
                // The chooser is reset on every path here, whether a file was picked or the
                // chooser was cancelled.
                fileChooser().resetFileChooser();
            } else {
                fileChooser().resetFileChooser();
            }
        }
    }
}
