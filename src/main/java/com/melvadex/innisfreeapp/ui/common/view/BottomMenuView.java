/*
 * A bottom tab bar with five tabs, plus two overlay panels that slide over the screen: a
 * membership card and a web page of recently viewed products. Tabs 1–3 and the top and chatbot
 * buttons either hand the click to a BottomMenuClickListener or start an activity; tabs 4 and 5
 * toggle their panel here. Both panels show the shared dim background, and at most one panel is
 * open at a time. selectedItem remembers which of Home or My Page was lit, so the highlight can be
 * put back when a panel closes. loadRecentlyViewed fetches the latest recently viewed list and
 * shows its first product image as the icon of tab 5.
 */
package com.melvadex.innisfreeapp.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.model.recentlyview.RecentlyViewListModel;
import com.melvadex.innisfreeapp.api.data.model.recentlyview.RecentlyViewModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.analytics.AnalyticsLogger;
import com.melvadex.innisfreeapp.manager.AppDataManager;
import com.melvadex.innisfreeapp.ui.main.MainActivity;
import com.melvadex.innisfreeapp.ui.webview.ChatBotWebViewActivity;
import com.melvadex.innisfreeapp.ui.webview.CommonWebViewClient;
import com.melvadex.innisfreeapp.util.UrlConstants;
import app.util.AppUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import retrofit2.Response;

import io.ralvotro.mpm.IMQAMpmAgent;
import io.ralvotro.mpm.network.webview.WebviewInterface;

public class BottomMenuView extends RelativeLayout implements CloseBottomMenuListener {

    /**
     * Tab icons and labels; the digit matches the menu_bottom_btnN button that owns them.
     */
    private ImageView imageMenu1, imageMenu2, imageMenu3, imageMenu4, imageMenu5;
    private TextView textMenu1, textMenu2, textMenu3, textMenu4, textMenu5;

    /**
     * Dim layer shown behind either panel; its visibility is what isMenuVisible reports, and
     * tapping it closes the panels.
     */
    private View blackBackground;

    private BottomMenuClickListener clickListener;
    private MemberShipView memberShipView;

    /**
     * Starts at -1, meaning neither Home nor My Page is lit, until a caller sets it with
     * setBeforeSelectedItem.
     */
    private int selectedItem = -1;
    /**
     * Kept for the DxApi request and the Glide loads, which run after construction.
     */
    private Context context;

    private CommonWebView recentWebView;

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * True only when the shared recently-viewed model has a first entry with a non-null image.
     * When true, tab 5 shows a product thumbnail, so resetMenuColors and toggleRecentView leave
     * its drawable alone.
     */
    private boolean hasRecentProductImage() {
        return AppDataManager.getInstance().recentlyViewModel != null &&
                AppDataManager.getInstance().recentlyViewModel.getRecentlyViewList() != null &&
                !AppDataManager.getInstance().recentlyViewModel.getRecentlyViewList().isEmpty() &&
                AppDataManager.getInstance().recentlyViewModel.getRecentlyViewList().get(0) != null &&
                AppDataManager.getInstance().recentlyViewModel.getRecentlyViewList().get(0).getPrdImg() != null;
    }

    /**
     * Inflates the layout with this view as root and attaches to it, so every findViewById below
     * searches the inflated children.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.optionbar_main_menubottom_fragment, this, true);

        textMenu1 = findViewById(R.id.menu_bottom_text1);
        imageMenu1 = findViewById(R.id.menu_bottom_image1);

        textMenu2 = findViewById(R.id.menu_bottom_text2);
        imageMenu2 = findViewById(R.id.menu_bottom_image2);

        textMenu3 = findViewById(R.id.menu_bottom_text3);
        imageMenu3 = findViewById(R.id.menu_bottom_image3);

        textMenu4 = findViewById(R.id.menu_bottom_text4);
        imageMenu4 = findViewById(R.id.menu_bottom_image4);

        textMenu5 = findViewById(R.id.menu_bottom_text5);
        imageMenu5 = findViewById(R.id.menu_bottom_image5);

        findViewById(R.id.btnMainTop).setOnClickListener(menuClickListener);
        findViewById(R.id.btnMainChatbot).setOnClickListener(menuClickListener);
        blackBackground = findViewById(R.id.black_bottom_bg);
        blackBackground.setOnClickListener(menuClickListener);

        memberShipView = findViewById(R.id.member_view);
        // Registers this view so the membership panel can close the whole menu through
        // onCloseBottomMenu.
        memberShipView.setCloseBottomMenuClickListener(this);

        findViewById(R.id.menu_bottom_btn1).setOnClickListener(menuClickListener);
        findViewById(R.id.menu_bottom_btn2).setOnClickListener(menuClickListener);
        findViewById(R.id.menu_bottom_btn3).setOnClickListener(menuClickListener);
        findViewById(R.id.menu_bottom_btn4).setOnClickListener(menuClickListener);
        findViewById(R.id.menu_bottom_btn5).setOnClickListener(menuClickListener);

        // Runs last because it looks up recent_webView in the layout inflated above.
        setupWebView();
    }

    /**
     * Hides the membership panel first so the two panels never show together. Closing this panel
     * restores the saved Home or My Page highlight; opening it reloads the page on every open.
     */
    private void toggleRecentView() {
        memberShipView.setVisibility(GONE);
        AppDataManager.memberShipOpened = false;

        resetMenuColors();

        if (recentWebView.getVisibility() == View.VISIBLE) {
            blackBackground.setVisibility(GONE);
            recentWebView.setVisibility(GONE);
            setBeforeSelectedItem(selectedItem);
        } else {
            blackBackground.setVisibility(VISIBLE);
            recentWebView.setVisibility(VISIBLE);
            recentWebView.loadUrl(AppUtil.toAbsoluteUrl(UrlConstants.URL_RECENT_VIEW));

            // The pressed icon is only swapped in when no product thumbnail is showing, so a
            // loaded thumbnail is not overwritten.
            if (!hasRecentProductImage()) {
                imageMenu5.setImageResource(R.drawable.common_tabbar_recent_press);
            }
            textMenu5.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_selected));
        }
    }

    /**
     * Clears every label colour and the selected state of icons 1–4. Icon 5 is reset by swapping
     * its drawable rather than through setSelected, and only when it holds no product thumbnail.
     */
    private void resetMenuColors() {
        textMenu1.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));
        textMenu2.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));
        textMenu3.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));
        textMenu4.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));
        textMenu5.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));

        imageMenu1.setSelected(false);
        imageMenu2.setSelected(false);
        imageMenu3.setSelected(false);
        imageMenu4.setSelected(false);

        if (!hasRecentProductImage()) {
            imageMenu5.setImageResource(R.drawable.common_tabbar_recent);
            imageMenu5.setBackgroundColor(AppUtil.getColorCompat(android.R.color.transparent));
        }
    }

    /**
     * Unlike hideMenus alone, this also puts back the highlight saved in selectedItem.
     */
    @Override
    public void onCloseBottomMenu() {
        hideMenus();
        setBeforeSelectedItem(selectedItem);
    }


    /**
     * Sends a recently-viewed request through DxApi; on success the result is kept in
     * AppDataManager, which hasRecentProductImage reads later.
     */
    public void loadRecentlyViewed() {
        DxApi dxapi = new DxApi(context);
        dxapi.setCallback(new ApiCallBack() {
            @Override
            public void success(int requestCode, Response apiResponse) {
                RecentlyViewModel recentlyViewModel = (RecentlyViewModel) apiResponse.body();
                Integer defaultImg = R.drawable.common_tabbar_recent;

                // A null body falls through to the default icon with a transparent background, the
                // same as a list without a usable first image.
                if (recentlyViewModel != null) {
                    AppDataManager.getInstance().recentlyViewModel = recentlyViewModel;

                    if (recentlyViewModel.getRecentlyViewList() != null &&
                            !recentlyViewModel.getRecentlyViewList().isEmpty() &&
                            recentlyViewModel.getRecentlyViewList().get(0) != null &&
                            !TextUtils.isEmpty(recentlyViewModel.getRecentlyViewList().get(0).getPrdImg())) {
                        // Caching is turned off both on disk and in memory, so each call fetches
                        // the image again. circleCrop gives it a round shape that sits on the
                        // circle_recently background.
                        Glide.with(context).load(recentlyViewModel.getRecentlyViewList().get(0).getPrdImg())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .apply(new RequestOptions().circleCrop())
                                .into(imageMenu5);
                        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_recently, null);
                        imageMenu5.setBackground(d);
                    } else {
                        Glide.with(context).load(defaultImg).into(imageMenu5);
                        imageMenu5.setBackgroundColor(AppUtil.getColorCompat(android.R.color.transparent));
                    }
                }else{
                    Glide.with(context).load(defaultImg).into(imageMenu5);
                    imageMenu5.setBackgroundColor(AppUtil.getColorCompat(android.R.color.transparent));
                }
            }

            @Override
            public void error(int requestCode) {

            }

            @Override
            public void fail(int requestCode) {

            }

            @Override
            public void complete(int requestCode) {

            }
        }).requestCheckRecently();
    }

    /**
     * Each view is null-checked and only hidden if not already GONE. The membership flag is
     * cleared only when that panel was actually showing. The saved highlight is not restored here.
     */
    public void hideMenus() {
        resetMenuColors();
        if (blackBackground != null && blackBackground.getVisibility() != View.GONE) {
            blackBackground.setVisibility(GONE);
        }

        if (memberShipView != null && memberShipView.getVisibility() != View.GONE) {
            memberShipView.setVisibility(GONE);
            AppDataManager.memberShipOpened = false;
        }

        if (recentWebView != null && recentWebView.getVisibility() != View.GONE) {
            recentWebView.setVisibility(GONE);
        }
    }


    /*
    우측하단 최근본이니스프리영역의 웹뷰
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {

        // The client is given this view so that it has a reference to the bottom menu.
        recentWebView = findViewById(R.id.recent_webView);
        CommonWebViewClient webViewClient = new CommonWebViewClient(context);
        webViewClient.setBottomMenuView(this);
        recentWebView.setWebViewClient(webViewClient);

        WebChromeClient chromeClient = new WebChromeClient();
        recentWebView.setWebChromeClient(chromeClient);

        recentWebView.setHorizontalScrollBarEnabled(false);
        // Reads the WebView's default user agent and passes it to AppUtil.appendUserAgent before
        // applying the result.
        String userAgent = AppUtil.appendUserAgent(recentWebView.getSettings().getUserAgentString());
        WebSettings settings = recentWebView.getSettings();
        // 제이에스관련
        settings.setUserAgentString(userAgent);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        // cache 설정
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // zoom level 설정
        settings.setTextZoom(100);

        // 개발자도구 활성화 관련
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is only turned on for builds with the debuggable flag set.
            if ((recentWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) { // Enable Remote Debugging.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Exposes a WebviewInterface object to page scripts under the name ImqaBridge.
        WebviewInterface imqaWebviewInterface = new WebviewInterface();
        recentWebView.addJavascriptInterface(imqaWebviewInterface, "ImqaBridge");
    }

    /**
     * Both panels show blackBackground whenever they open, so this is true while either panel is
     * open.
     */
    public boolean isMenuVisible() {
        return blackBackground.getVisibility() == VISIBLE;
    }


    /*
    우측 하단의 회원증 버튼 액션 처리
     */
    public void toggleMemberShip() {
        // Hides the recent panel first so only one panel is open. Opening loads the membership
        // data, then shows the panel and lights tab 4. Closing restores the saved highlight.
        recentWebView.setVisibility(GONE);
        resetMenuColors();

        if (memberShipView.getVisibility() == View.VISIBLE) {
            blackBackground.setVisibility(GONE);
            memberShipView.setVisibility(GONE);
            AppDataManager.memberShipOpened = false;
            setBeforeSelectedItem(selectedItem);
        } else {
            blackBackground.setVisibility(VISIBLE);
            memberShipView.loadMembership();
            memberShipView.setVisibility(VISIBLE);
            imageMenu4.setSelected(true);
            textMenu4.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_selected));
            AppDataManager.memberShipOpened = true;
        }
    }

    /**
     * Dispatches by view id. Tabs 1–3 close any open panel before calling the listener; for tabs 2
     * and 3 the saved highlight is restored first. Each branch does nothing more if no listener is
     * set.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click is wrapped in a monitoring event. endEvent must stay after the branches so
            // that all branches are measured.
            IMQAMpmAgent.getInstance()
                    .startEvent("com/melvadex/innisfreeapp/ui/common/view/BottomMenuView$1", "onClick");

            int id = v.getId();
            if (id == R.id.menu_bottom_btn1) {
                    // The second argument is true when the hosting context is not MainActivity.
                    AnalyticsLogger.sendClickEvent("HOME", !(context instanceof MainActivity));

                    hideMenus();
                    if (clickListener != null)
                        clickListener.onClickMenu1(v);
            } else if (id == R.id.menu_bottom_btn2) {
                    AnalyticsLogger.sendMenuEvent("전체메뉴보기");

                    hideMenus();
                    if (clickListener != null) {
                        // Restored before the callback, so tabs 2 and 3 never stay lit themselves;
                        // only the Home or My Page state saved earlier is shown.
                        setBeforeSelectedItem(selectedItem);
                        clickListener.onClickMenu2(v);
                    }
            } else if (id == R.id.menu_bottom_btn3) {
                    AnalyticsLogger.sendClickEvent("마이페이지", !(context instanceof MainActivity));

                    hideMenus();
                    if (clickListener != null) {
                        setBeforeSelectedItem(selectedItem);
                        clickListener.onClickMenu3(v);
                    }
            } else if (id == R.id.menu_bottom_btn4) {
                    AnalyticsLogger.sendClickEvent("멤버십카드_클릭해서 열기", !(context instanceof MainActivity));

                    toggleMemberShip();
            } else if (id == R.id.menu_bottom_btn5) {
                    toggleRecentView();
            } else if (id == R.id.black_bottom_bg) {
                    hideMenus();
                    setBeforeSelectedItem(selectedItem);
            } else if (id == R.id.btnMainTop) {
                    if (clickListener != null) {
                        clickListener.onClickMainTop(v);
                    }
            } else if (id == R.id.btnMainChatbot) {
                    // Uses the clicked view's context to start the chatbot screen.
                    Intent intent = new Intent(v.getContext(), ChatBotWebViewActivity.class);
                    v.getContext().startActivity(intent);
            }

            IMQAMpmAgent.getInstance().endEvent("com/melvadex/innisfreeapp/ui/common/view/BottomMenuView$1", "onClick");
        }
    };

    // -1: 선택 없음, 0: 홈, 1: 마이페이지
    public void setBeforeSelectedItem(int menu) {
        // The value is saved even when it is not -1, 0 or 1, but then no colours change. Example:
        // after setBeforeSelectedItem(1), opening the membership panel clears all highlights and
        // lights tab 4; closing it calls setBeforeSelectedItem(1) again, which relights tab 3's
        // label and icon.
        selectedItem = menu;
        switch (menu) {
            case -1:
                textMenu1.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));
                textMenu3.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));

                imageMenu1.setSelected(false);
                imageMenu3.setSelected(false);
                break;
            case 0:
                textMenu1.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_selected));
                textMenu3.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));
                imageMenu1.setSelected(true);
                imageMenu3.setSelected(false);
                break;
            case 1:
                textMenu1.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_unselected));
                textMenu3.setTextColor(AppUtil.getColorCompat(R.color.color_bottom_selected));
                imageMenu1.setSelected(false);
                imageMenu3.setSelected(true);
                break;
        }
    }

    /**
     * Until this is called, tabs 1–3 and the top button only update the menu's own views.
     */
    public void setBottomMenuClickListener(BottomMenuClickListener listener) {
        clickListener = listener;
    }
}
