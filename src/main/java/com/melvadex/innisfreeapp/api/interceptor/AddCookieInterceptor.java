package com.melvadex.innisfreeapp.api.interceptor;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the WebView's cookies of the request's URL with every API call, so the calls run in the
 * same session as the shop's pages.
 */
public class AddCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookies = CookieManager.getInstance().getCookie(request.url().toString());
        if (TextUtils.isEmpty(cookies)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Cookie", cookies).build());
    }
}
