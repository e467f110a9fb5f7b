/*
 * Receives calls from page script through the WebView's JavaScript interface and moves each one
 * onto the main thread through one shared Handler before acting. A picture-in-picture request goes
 * to the listener. An exit fires trigger 5. A product move parses a JSON message, fires trigger 4
 * and passes the parsed value to WebUrlUtils.openPipProduct.
 */
package com.melvadex.innisfreeapp.ui.main;

import app.util.AppLog;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.melvadex.innisfreeapp.api.util.GsonUtils;
import com.melvadex.innisfreeapp.ui.bases.EventManager;

public class JsBridge {

    public interface PipListener {
        void onPipRequested(int type);
    }

    private final PipListener listener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this bridge, so the
     * bridge must be created on the main thread for its posts to run there.
     */
    private final Handler mainHandler = new Handler();
    private Activity activity;

    public JsBridge(Activity activity, PipListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @JavascriptInterface
    public void sauceflexPictureInPicture() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfoArgs("WEB_LOG JavascriptInterface sauceflexPictureInPicture");
                listener.onPipRequested(1);
            }
        });
    }

    class ProductData{
        // Gson maps this field by its name
        public String a;
    }

    @JavascriptInterface
    public void sauceflexMoveProduct(String message) {
        mainHandler.post(() -> moveProductOnMainThread(message));
    }

    @JavascriptInterface
    public void sauceflexMoveExit() {
        mainHandler.post(() -> sendExitOnMainThread());
    }

    private static void sendExitOnMainThread() {
        AppLog.logInfoArgs("WEB_LOG JavascriptInterface sauceflexMoveExit");
        EventManager.getInstance()
                .createTrigger(5).fire();
    }

    /**
     * A message such as {"a":"x"} yields data.a "x". Malformed JSON, or "null" (which gives a null
     * object), throws here and is only printed, so no trigger fires.
     */
    private void moveProductOnMainThread(String message) {
        try {
            ProductData data = GsonUtils.create().fromJson(message, ProductData.class);
            AppLog.logInfoArgs("WEB_LOG JavascriptInterface sauceflexMoveProduct   data : " + data.a + "      message : " + message);
            EventManager.getInstance()
                    .createTrigger(4).fire();
            WebUrlUtils.openPipProduct(activity,  data.a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
