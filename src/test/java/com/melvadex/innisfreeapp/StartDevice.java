package com.melvadex.innisfreeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the device does around the start-up in a Robolectric run (tests and AppLaunch): installs
 * the package with its signing certificate, starts the activities the app asks for, lets time
 * pass on the main looper while the network answers, and sets the stub server's intro state.
 */
public final class StartDevice {

    private StartDevice() {
    }

    /** The package as installed: signed with the certificate stubs/server knows. */
    public static void installSigned() throws Exception {
        try (InputStream in = StartDevice.class.getResourceAsStream("app-signing-cert.der")) {
            installSignedWith(new Signature(in.readAllBytes()));
        }
    }

    public static void installSignedWith(Signature signature) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[]{signature});
        info.signingInfo = signingInfo;
        info.signatures = new Signature[]{signature};
    }

    /** Runs the main looper, 50 ms of clock at a time, until the condition holds (or fails after 20 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return launch(Robolectric.buildActivity(type, intent));
    }

    public static <T extends Activity> ActivityController<T> launch(ActivityController<T> controller) {
        launched.add(controller);
        return controller.setup();
    }

    /** The next started activity of the given class, skipping others the app started. */
    public static Intent nextStarted(Class<?> type) {
        Intent next;
        while ((next = nextStarted()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    /** Destroys what launch() started, so nothing of a run stays subscribed to the app's bus. */
    public static void closeAll() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
        launched.clear();
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * The web view's page load as the device's WebView reports it to the app's clients (Robolectric
     * loads no page): the page last asked for starts, progresses and finishes.
     */
    public static void pageLoaded(WebView webView) {
        ShadowWebView web = shadowOf(webView);
        String url = web.getLastLoadedUrl();
        WebChromeClient chrome = web.getWebChromeClient();
        WebViewClient client = web.getWebViewClient();
        if (chrome != null) chrome.onProgressChanged(webView, 10);
        if (client != null) client.onPageStarted(webView, url, null);
        if (chrome != null) chrome.onProgressChanged(webView, 100);
        if (client != null) client.onPageFinished(webView, url);
    }

    /** Sets the stub server's intro state for this run, e.g. "latest", "2.0.0"; reset() drops it. */
    public static void serverState(String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(App.mobileUrl + "/stub/intro/state").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (conn.getResponseCode() != 200) throw new AssertionError("stub server: " + conn.getResponseCode());
        conn.disconnect();
    }

    public static void resetServer() throws Exception {
        serverState("reset", "");
    }
}
