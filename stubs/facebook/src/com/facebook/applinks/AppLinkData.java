// Stand-in for com.facebook.applinks.AppLinkData of the Facebook Android SDK (facebook-core): the deferred
// deep link of an ad install, from an ad/analytics service, so a plain stand-in. There is no ad service to ask: a deferred link is one that was put in place with
// setDeferredAppLink (standing in for the install attribution); it is handed out once, like the real one.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri deferredTargetUri;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /** The install attribution's deferred link (null: none). */
    public static synchronized void setDeferredAppLink(Uri uri) {
        deferredTargetUri = uri;
    }

    private static synchronized Uri takeDeferred() {
        Uri uri = deferredTargetUri;
        deferredTargetUri = null;
        return uri;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        if (context == null || completionHandler == null) {
            throw new IllegalArgumentException("context and completionHandler cannot be null");
        }
        final Uri uri = takeDeferred();
        // The SDK answers asynchronously, with null when there is no deferred link.
        new Handler(Looper.getMainLooper()).post(() ->
                completionHandler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri)));
    }
}
