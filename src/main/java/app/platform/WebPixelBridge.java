/*
 * Receives commerce events from page JavaScript and reports them as Facebook app events. Each
 * method cleans up the price string, fills a Bundle with the product id, the name and sometimes
 * the currency, then logs through a new AppEventsLogger bound to the application context. The
 * methods share no state, so calls may arrive in any order.
 */
package app.platform;

import app.util.AppLog;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.melvadex.innisfreeapp.App;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/*
        web client 로 부터 호출되는 변환 define 및 처리 담당
 */
public class WebPixelBridge {
    // 장바구니 추가
    @JavascriptInterface
    public void addedToCart(String productId, String productName, String price, String currency) {
        AppLog.logInfoArgs("JavascriptInterface addedToCar");

        AppEventsLogger logger = AppEventsLogger.newLogger(App.getContext());
        Bundle params = new Bundle();
        // A null or empty price becomes "0", and otherwise thousands separators are removed, so
        // "12,500" parses to 12500.0. Any other non-numeric text makes parseDouble throw.
        if(price == null || price.equals("")) price = "0";
        else price = price.replaceAll(",","");

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, productName);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // The parsed price is passed as the event's value to sum, not as a Bundle parameter.
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Double.parseDouble(price), params);
    }
    // 결제 완료
    @JavascriptInterface
    public void purchase(String productId, String productName, String price, String currency) {
        AppLog.logInfoArgs("JavascriptInterface purchase");

        AppEventsLogger logger = AppEventsLogger.newLogger(App.getContext());
        Bundle params = new Bundle();
        if(price == null || price.equals("")) price = "0";
        else price = price.replaceAll(",","");

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, productName);
        // The currency is passed as a java.util.Currency rather than a Bundle entry, and
        // getInstance throws for null or for a code that is not ISO 4217.
        logger.logPurchase(BigDecimal.valueOf(Double.parseDouble(price)), Currency.getInstance(currency), params);
    }
    // 컨텐츠 열람
    @JavascriptInterface
    public void viewedContent(String productId, String productName, String price, String currency) {
        AppLog.logInfoArgs("JavascriptInterface viewedContent");

        AppEventsLogger logger = AppEventsLogger.newLogger(App.getContext());
        Bundle params = new Bundle();
        if(price == null || price.equals("")) price = "0";
        else price = price.replaceAll(",","");

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, productName);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, Double.parseDouble(price), params);
    }
}
