/*
 * Exposes methods that page JavaScript calls through a WebView JavaScript interface; WebView runs
 * them on its own thread, not the UI thread. Screen-status changes go to the app event bus, and
 * closing is posted to the main thread as a back press. Review requests reach the BridgeListener
 * as type 2. The PIP flag is read from the shared preference, and purchase JSON becomes a purchase
 * event for the ad tracker.
 */
package com.melvadex.innisfreeapp.ui.main;

import app.member2.SettingsPrefs;

import app.util.AppLog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.melvadex.innisfreeapp.api.data.model.purchase.ProductInfo;
import com.melvadex.innisfreeapp.api.data.model.purchase.PurchaseData;
import com.melvadex.innisfreeapp.api.util.GsonUtils;
import com.melvadex.innisfreeapp.ui.bases.EventManager;
import com.google.gson.Gson;
import com.kakao.ad.common.json.Product;
import com.kakao.ad.common.json.Purchase;
import com.kakao.ad.tracker.KakaoAdTracker;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import event.EventCallEvent;

public class WebBridge {
    /**
     * Receives numeric request types and is called directly on the JavaScript thread, so the
     * receiver must move any work to the UI thread itself.
     */
    private final BridgeListener listener;
    private Activity activity;

    public interface BridgeListener {
        void onRequest(int msgType);
    }

    public WebBridge(Activity activity, BridgeListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    // 웹 화면 동적 변경
    @JavascriptInterface
    public void changeWebStatus(String screenName, String actionType, String value) {
        AppLog.logInfoArgs("JavascriptInterface changeWebStatus screenName : " + screenName + "   actionType : " + actionType + "  value : " + value);
        EventManager.getInstance().postEvent(new EventCallEvent(screenName, actionType, value));
    }

    // 웹화면 닫기
    @JavascriptInterface
    public void closeWebview() {

        AppLog.logInfoArgs("InniBridge closeWebview");
        // onBackPressed must run on the UI thread, so the call is posted to the main looper rather
        // than made here.
        new Handler(Looper.getMainLooper())
                .post(() -> goBack());

    }

    private void goBack() {
        activity.onBackPressed();
    }

    @JavascriptInterface
    public void openInAppReview() {
        AppLog.logInfoArgs("InniBridge openInAppReview");
        // Runs on the JavaScript thread; the listener gets request type 2.
        listener.onRequest(2);
    }

    // PIP모드 활성화 여부
    @JavascriptInterface
    public String isPipMode() {
        AppLog.logInfoArgs("JavascriptInterface isPipMode");
        // Returns the string Y or N rather than a boolean, and a missing preference counts as N.
        return SettingsPrefs.getBooleanWithDefault("KEY_ACTIVATION_PIP_MODE", false) ? "Y" : "N";
    }


    @JavascriptInterface
    public void purchase(String object) {
        AppLog.logInfo("InniBridge purchase: %s", object);
        // Null or empty JSON is ignored.
        if (TextUtils.isEmpty(object)) return;

        try {
            Gson gson = GsonUtils.create();
            PurchaseData purchaseData = gson.fromJson(object, PurchaseData.class);
            if (purchaseData != null) {
                List<ProductInfo> list = purchaseData.getProducts();
                ArrayList<Product> products = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    for (ProductInfo info : list) {
                        // Null entries are skipped, and an empty price or quantity becomes 0. A
                        // quantity such as 1.5, or a price such as 12,000, throws
                        // NumberFormatException. The outer catch then logs it and the whole event
                        // is dropped.
                        if (info == null) continue;

                        Product product = new Product();
                        product.name = info.getName();
                        String price = TextUtils.isEmpty(info.getPrice()) ? "0" : info.getPrice();
                        String quantity = TextUtils.isEmpty(info.getQuantity()) ? "0" : info.getQuantity();
                        product.price = Double.parseDouble(price);
                        product.quantity = Integer.parseInt(quantity);
                        products.add(product);
                    }
                }

                // No event is sent unless at least one product was built. The totals default to 0
                // the same way, and the currency is always the Korean won, taken from
                // Locale.KOREA.
                if (!products.isEmpty()) {
                    String totalQuantity = TextUtils.isEmpty(purchaseData.getTotalQuantity()) ? "0" : purchaseData.getTotalQuantity();
                    String totalPrice = TextUtils.isEmpty(purchaseData.getTotalPrice()) ? "0" : purchaseData.getTotalPrice();

                    Purchase purchase = new Purchase();
                    purchase.tag = "Android";
                    purchase.products = products;
                    purchase.currency = Currency.getInstance(Locale.KOREA);
                    purchase.total_quantity = Integer.parseInt(totalQuantity);
                    purchase.total_price = Double.parseDouble(totalPrice);

                    KakaoAdTracker.getInstance().sendEvent(purchase);
                    AppLog.logInfoArgs("InniBridge purchase success");
                }

            }
        } catch (Exception e) {
            AppLog.logInfoArgs("InniBridge purchase exception");
        }

    }
}
