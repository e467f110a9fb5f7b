/*
 * Runs a home-screen widget that shows login state, grade, points and a membership barcode, and
 * turns button taps into app launches. Each button sends a broadcast with one of this class's
 * action strings back to this provider. onReceive sends refresh, enable and boot to refreshWidget,
 * and sends every other action to startMainActivity with a screen code. refreshWidget builds new
 * views, wires the buttons, fills in the barcode and member data, and pushes the result to every
 * instance. The context and remoteViews fields are set at the start of refreshWidget and used by
 * the helpers it calls.
 */
package com.melvadex.innisfreeapp.widget;

import app.member2.SettingsPrefs;

import app.util.AppUtil;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.barcode.BarcodeEncoder;
import com.melvadex.innisfreeapp.ui.main.MainActivity;
import com.google.zxing.BarcodeFormat;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Set in refreshWidget; refreshMemberViews uses it to reach the AppWidgetManager.
     */
    private Context context;
    /**
     * The views being built during refreshWidget; the helper methods write into it before it is
     * pushed.
     */
    private RemoteViews remoteViews;

    /**
     * Action strings for the button broadcasts; bindButtons targets this class with them and
     * onReceive matches on them.
     */
    private static final String ACTION_SHOP_MAIN = "com.melvadex.innisfreeapp.WIDGET_ACTION_SHOP_MAIN";
    private static final String ACTION_REFRESH = "com.melvadex.innisfreeapp.WIDGET_ACTION_REFRESH"; //새로고침
    private static final String ACTION_SEARCH = "com.melvadex.innisfreeapp.WIDGET_ACTION_SEARCH"; //검색
    private static final String ACTION_CART = "com.melvadex.innisfreeapp.WIDGET_ACTION_CART";
    private static final String ACTION_MEMBERSHIP = "com.melvadex.innisfreeapp.WIDGET_ACTION_MEMBERSHIP";
    private static final String ACTION_LOGIN = "com.melvadex.innisfreeapp.WIDGET_ACTION_LOGIN";

    /**
     * With no live MainActivity it starts fresh through the splash and needs NEW_TASK because the
     * caller is not an activity; otherwise NEW_TASK | CLEAR_TOP reuses the existing instance.
     */
    public static void startMainActivity(Context context, String code) {
        Intent intent = new Intent(context, MainActivity.class);

        // isAlive is a static flag on MainActivity, read here to choose between a fresh start and
        // reusing the running instance.
        if (!MainActivity.isAlive) {
            intent.putExtra("START_TYPE", "START_SPLASH");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Marks the launch as coming from the widget and carries the screen code chosen in
        // onReceive.
        intent.putExtra("ARG_WIDGET_CALL_FL", true);
        intent.putExtra("ARG_CODE", code);

        context.startActivity(intent);
    }

    /**
     * 로그인/로그아웃 상태에 따라 그 외 항목들의 정보를 갱신한다.
     */
    private void refreshMemberViews() {
        // This runs after refreshWidget has chosen a layout from the auto-login flag, and it can
        // overrule that choice. For example, with the flag at "Y" but isLogin() false,
        // refreshWidget shows loginLayout, and then this switches to logoutLayout.
        if (MemberData.isLogin()) {
            remoteViews.setViewVisibility(R.id.loginLayout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.logoutLayout, View.GONE);
        }
        else {
            remoteViews.setViewVisibility(R.id.loginLayout, View.GONE);
            remoteViews.setViewVisibility(R.id.logoutLayout, View.VISIBLE);
        }

        //등급
        String gradeNm = MemberData.getGrade();
        // An empty grade leaves the text as it is in the newly inflated layout.
        if (!TextUtils.isEmpty(gradeNm)) {
            remoteViews.setTextViewText(R.id.grade, gradeNm);
        }

        //뷰티포인트
        String beautyPoint = MemberData.getBeautyPoint();
        if (!TextUtils.isEmpty(beautyPoint)) {
            remoteViews.setTextViewText(R.id.beautyPoint, AppUtil.formatNumber(beautyPoint, "P"));
        }

        //바코드 이미지
        updateBarcodeView();

        // Pushes to every instance of this provider (the ids of its component), not to a single widget id.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context.getPackageName(), WidgetProvider.class.getName());
        // On the auto-login path these views are pushed here and then again at the end of
        // refreshWidget.
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
    }

    /*
     * 바코드 정보는 업데이트 하면서 상태 변경에 따라 이미지를 변경해준다.
     */
    private void updateBarcodeView() {
        String barCode;
        // A missing or empty stored barcode becomes "", so the text view and the encoder never get
        // null.
        if (TextUtils.isEmpty(SettingsPrefs.getString("BARCODE"))) {
            barCode = "";
        }
        else {
            barCode = SettingsPrefs.getString("BARCODE");
        }
        remoteViews.setTextViewText(R.id.textBarcode, barCode);

        // A 202 x 50 dp barcode, turned into pixels for this screen's density.
        int barcodeWidth = (int)AppUtil.dpToPx(202);
        int barcodeHeight = (int)AppUtil.dpToPx(50);

        Bitmap bitmapBarcode = null;
        try {
            // Any exception leaves bitmapBarcode null, and the checks below treat that the same as
            // a missing barcode.
            bitmapBarcode = BarcodeEncoder.createBarcode(barCode, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
        } catch (Exception e) {
        }


        if (bitmapBarcode != null) {
            remoteViews.setImageViewBitmap(R.id.imageBarcode, bitmapBarcode);
        }

        // When logged out, the placeholder always shows. When logged in, the barcode shows only if
        // both the text and the bitmap exist.
        if (MemberData.isLogin()) {
            // 바코드 정보를 가져왔는데 아무값도 없는 경우 마스크 보여주기
            if (bitmapBarcode == null || TextUtils.isEmpty(barCode)) {
                remoteViews.setViewVisibility(R.id.barcodeLayoout, View.GONE);
                remoteViews.setViewVisibility(R.id.noBarcodeLayoout, View.VISIBLE);
            }
            else {
                remoteViews.setViewVisibility(R.id.barcodeLayoout, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.noBarcodeLayoout, View.GONE);
            }
        }
        else {
            remoteViews.setViewVisibility(R.id.barcodeLayoout, View.GONE);
            remoteViews.setViewVisibility(R.id.noBarcodeLayoout, View.VISIBLE);
        }
    }

    /**
     * 위젯 모든 정보를 갱신한다.
     *
     * 바코드
     * 로그인/로그아웃
     * 멤버 정보
     */
    public void refreshWidget(Context context) {
        try {
            this.context = context;

            // A new RemoteViews replaces the widget's whole content, so the buttons must be wired
            // again before it is pushed.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x3);
            bindButtons(context, remoteViews);

            //바코드는 로그인 + 로그아웃 공통
            updateBarcodeView();

            // 위젯의 로그인 상태는 로그인 유지 여부만 고려한다.
            String loginFl = SettingsPrefs.getString("auto_login_fl_omni");
            // Only the exact string "Y" counts as logged in; null or any other value takes the
            // logged-out branch.
            if ("Y".equals(loginFl)) {
                remoteViews.setViewVisibility(R.id.loginLayout, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.logoutLayout, View.GONE);
                refreshMemberViews();
            }
            else {
                remoteViews.setViewVisibility(R.id.loginLayout, View.GONE);
                remoteViews.setViewVisibility(R.id.logoutLayout, View.VISIBLE);

                // Logged-out users see one of two prompts, chosen by whether the member is an SNS
                // user.
                if (MemberData.isSnsUser()) {
                    remoteViews.setTextViewText(R.id.loginTxt1, context.getString(R.string.widget_snslogin_text));
                }
                else {
                    remoteViews.setTextViewText(R.id.loginTxt1, context.getString(R.string.widget_logout_text));
                }
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context.getPackageName(), WidgetProvider.class.getName());
            // Sends the views to every widget id of this provider's component, not just one.
            appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
        }
        catch (Exception e) {
        }
    }



    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // Fills the first placed instance right away instead of leaving the bare layout.
        refreshWidget(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass first routes the standard widget broadcasts to callbacks such as onUpdate
        // and onEnabled; the custom actions are checked after it.
        super.onReceive(context, intent);
        String action = intent.getAction();

        if ("android.appwidget.action.ACTION_APPWIDGET_ENABLED".equals(action)) {
            refreshWidget(context);
        }
        else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            refreshWidget(context);
        }
        else if (ACTION_REFRESH.equals(action)) {
            refreshWidget(context);
        }
        else if (ACTION_SEARCH.equals(action)) {
            // Each launch action passes its screen code as it stands for MainActivity to act on.
            startMainActivity(context, "LD11");
        }
        else if (ACTION_SHOP_MAIN.equals(action)) {
            startMainActivity(context, "CD01");
        }
        else if (ACTION_CART.equals(action)) {
            startMainActivity(context, "LD13");
        }
        else if (ACTION_MEMBERSHIP.equals(action)) {
            startMainActivity(context, "WIDGET_BARCODE");
        }
        else if (ACTION_LOGIN.equals(action)) {
            startMainActivity(context, "LD15");
        }
    }

    /**
     * Wires the buttons to this provider's actions. Every update replaces a widget's whole views,
     * so each RemoteViews sent carries this wiring.
     */
    private void bindButtons(Context context, RemoteViews remoteViews) {
        // Below API 23 the flags stay 0; from API 23 on, the extras are replaced and the
        // PendingIntent is made immutable. Every PendingIntent uses request code 0, so they are
        // told apart only by their action.
        int pendingIntentFlag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent intent_refresh = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_REFRESH), pendingIntentFlag);
        remoteViews.setOnClickPendingIntent(R.id.refreshBtn, intent_refresh);  //refresh버튼

        PendingIntent intent_logo = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_SHOP_MAIN), pendingIntentFlag);
        remoteViews.setOnClickPendingIntent(R.id.logoBtn, intent_logo);

        PendingIntent intent_search = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_SEARCH), pendingIntentFlag);
        remoteViews.setOnClickPendingIntent(R.id.searchBtn, intent_search);

        // Reuses the logo's action, so the shop button and the logo open the same screen through
        // matching PendingIntents.
        PendingIntent intent_shoping = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_SHOP_MAIN), pendingIntentFlag);
        remoteViews.setOnClickPendingIntent(R.id.shopMain, intent_shoping);

        PendingIntent intent_cart = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_CART), pendingIntentFlag);
        remoteViews.setOnClickPendingIntent(R.id.cartBtn, intent_cart);

        PendingIntent intent_membership = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_MEMBERSHIP), pendingIntentFlag);
        remoteViews.setOnClickPendingIntent(R.id.noImageBarcode, intent_membership);
        // The placeholder image and the barcode area both open the membership screen.
        remoteViews.setOnClickPendingIntent(R.id.barcodeLayoout, intent_membership);

        PendingIntent intent_login = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_LOGIN), pendingIntentFlag);
        // The whole logged-out layout acts as the login button.
        remoteViews.setOnClickPendingIntent(R.id.logoutLayout, intent_login);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Each widget id first gets the click wiring alone; refreshWidget below sends the full
        // views (data and wiring) to every instance.
        for (int widgetId : appWidgetIds) {
            // Each id first gets a layout with only the buttons wired; the data is filled in by
            // the refreshWidget call after the loop.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x3);

            bindButtons(context, remoteViews);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }

        // One full refresh then updates every instance of the provider, not only the ids passed
        // in.
        refreshWidget(context);
    }
}
