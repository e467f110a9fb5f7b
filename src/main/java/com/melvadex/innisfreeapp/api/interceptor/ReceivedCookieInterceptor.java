/*
 * Passes each API call through unchanged and, when the answer carries Set-Cookie headers, copies
 * each of them into the WebView cookie store under the request URL.
 */
package com.melvadex.innisfreeapp.api.interceptor;

import android.webkit.CookieManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stores the cookies an API answer sets into the WebView's CookieManager, so the pages see them.
 */
public class ReceivedCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            CookieManager cookieManager = CookieManager.getInstance();
            // response.request() is the last request sent, so after redirects the cookies are
            // stored under the URL of the final answer.
            String url = response.request().url().toString();
            for (String cookie : setCookies) {
                cookieManager.setCookie(url, cookie);
            }
            // flush writes the new cookies to storage now, not at the manager's next periodic
            // save.
            cookieManager.flush();
        }
        return response;
    }
}
