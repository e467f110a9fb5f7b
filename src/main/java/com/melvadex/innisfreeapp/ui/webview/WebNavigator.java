package com.melvadex.innisfreeapp.ui.webview;

import android.webkit.GeolocationPermissions;

/**
 * What the older web screen's page clients ask of the screen.
 */
public interface WebNavigator {
    void toggleSideMenu();

    void closeActivity();

    void showTitle(String title);

    void setTopMenuVisible(boolean visible);

    void showProgress();

    void hideProgress();

    void reloadWebView();

    void toggleBottomMenu(boolean show);

    void showToast(String message);

    void addToCartFromUrl(String url);

    /** True when the location permission is already held. */
    boolean onGeolocationRequest(String origin, GeolocationPermissions.Callback callback);

    /** True when the storage and camera permissions are already held. */
    boolean requestStoragePermissions();
}
