/*
 * Supplies the WebView's browser-side hooks: native dialogs for script alerts and confirms,
 * geolocation prompts, file chooser launches, and console and progress monitoring. Permission
 * decisions come from an injected PermissionChecker, and file picking is delegated to a
 * FileChooserHandler started through an ActivityResultLauncher. The no-argument constructor leaves
 * all three null and each use checks for null, so in that case geolocation on API 23 and above and
 * file choosing do nothing. One console warning and page progress can post an EventPayload of type
 * 3 to the shared EventManager.
 */
package com.melvadex.innisfreeapp.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.ui.bases.EventManager;

import app.member2.SettingsPrefs;
import app.util.AppLog;
import web.filechooser.FileChooserHandler;
import event.EventPayload;

class MainWebChromeClient extends WebChromeClient {

    private final PermissionChecker permissionChecker;
    private final FileChooserHandler fileChooserHandler;
    private final ActivityResultLauncher<Intent> fileChooserLauncher;

    MainWebChromeClient(PermissionChecker permissionChecker,
                        FileChooserHandler fileChooserHandler,
                        ActivityResultLauncher<Intent> fileChooserLauncher) {
        this.permissionChecker = permissionChecker;
        this.fileChooserHandler = fileChooserHandler;
        this.fileChooserLauncher = fileChooserLauncher;
    }

    MainWebChromeClient() {
        permissionChecker = null;
        fileChooserHandler = null;
        fileChooserLauncher = null;
    }

    interface PermissionChecker {
        boolean canHandleFileChooser();
        boolean checkGeolocationPermission(String origin, GeolocationPermissions.Callback callback);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only WARNING messages are examined; every other level falls through to the default
        // result returned below.
        switch (consoleMessage.messageLevel()) {
            case DEBUG:
            case ERROR:
            case LOG:
                break;
            case TIP:
                break;
            case WARNING:
                try {
                    final String message = consoleMessage.message();
                    // A null message throws here and is swallowed by the empty catch, which leaves
                    // the default return unchanged.
                    if (message.contains("The deviceorientation events are blocked by permissions policy")) {
                        EventManager.getInstance()
                                .postEvent(new EventPayload(3));
                    }
                } catch (Exception e) {
                }
                break;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Below API 23 the origin is granted outright and retained. From 23 on it is granted only
        // when the checker approves; otherwise the callback is not invoked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionChecker != null && permissionChecker.checkGeolocationPermission(origin, callback)) {
                callback.invoke(origin, true, true);
            }
        } else {
            callback.invoke(origin, true, true);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        try {
            AppLog.logWarnArgs("WEB_LOG : onJsAlert : " + message);
            // Returning true tells the WebView that this dialog handles the result, so the script
            // waits until the button or the dismissal calls confirm.
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.script_alert_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> confirmAlert(result, dialog, which))
                    .setOnDismissListener(dialog -> dismissAlert(result, dialog))
                    .create()
                    .show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return true;
    }

    private static void dismissAlert(JsResult result, DialogInterface dialog) {
        result.confirm();
    }

    private static void confirmAlert(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        try {
            AppLog.logWarnArgs("WEB_LOG : onJsAlert : " + message);
            // The positive button confirms, while the negative button and dismissal cancel.
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.script_alert_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> confirmPrompt(result, dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> cancelPrompt(result, dialog, which))
                    .setOnDismissListener(dialog -> dismissPrompt(result, dialog))
                    .create()
                    .show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return true;
    }

    private static void dismissPrompt(JsResult result, DialogInterface dialog) {
        result.cancel();
    }

    private static void cancelPrompt(JsResult result, DialogInterface dialog, int which) {
        result.cancel();
    }

    private static void confirmPrompt(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        AppLog.logWarnArgs("WEB_LOG : " + newProgress);
        // This runs on each progress callback at or above 70 while APP_START_CHECK is set, so one
        // page load can post the event several times, for example at 70, 85 and 100.
        if (newProgress >= 70 && SettingsPrefs.getBoolean("APP_START_CHECK")) {
            EventManager.getInstance()
                    .postEvent(new EventPayload(3));
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserHandler != null) {
            // The handler is reset and given this request's callback before launching, so the
            // chooser result reaches the current request.
            fileChooserHandler.resetFileChooser();
            fileChooserHandler.setFilePathsCallback(filePathCallback);
            // Any mode other than MODE_OPEN, such as MODE_OPEN_MULTIPLE, enables multi-select.
            boolean isMultipleEnabled = fileChooserParams.getMode() != FileChooserParams.MODE_OPEN;
            fileChooserHandler.setMultipleEnabled(isMultipleEnabled);
            if (permissionChecker != null && permissionChecker.canHandleFileChooser()) {
                if (fileChooserLauncher != null) {
                    fileChooserHandler.launchChooser(fileChooserLauncher);
                }
            }
        }
        // True is returned even when no chooser launches, so the WebView does not apply its own
        // handling to this request.
        return true;
    }
}
