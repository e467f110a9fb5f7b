package com.melvadex.innisfreeapp.ui.webview;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import web.filechooser.FileChooserHandler;

/**
 * Chrome client of the older web screen: progress and title go to the screen, a page's file
 * input opens the chooser once storage/camera are allowed, location is granted once allowed.
 */
public class FileChooserChromeClient extends WebChromeClient {

    private final BaseWebViewActivity activity;
    private final FileChooserHandler chooser;

    public FileChooserChromeClient(BaseWebViewActivity activity, FileChooserHandler chooser) {
        this.activity = activity;
        this.chooser = chooser;
    }

    private WebNavigator navigator() {
        return activity instanceof WebNavigator ? (WebNavigator) activity : null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (navigator() != null) {
            if (newProgress < 100) {
                navigator().showProgress();
            } else {
                navigator().hideProgress();
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (navigator() != null) {
            navigator().showTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still open gets its answer (none) before the new one takes its place.
        chooser.resetFileChooser();
        chooser.setFilePathsCallback(filePathCallback);
        if (navigator() == null || navigator().requestStoragePermissions()) {
            activity.openFileChooser();
        }
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (navigator() != null && navigator().onGeolocationRequest(origin, callback)) {
            callback.invoke(origin, true, true);
        }
    }
}
