/*
 * Adds a request interceptor and a response interceptor to an Apache DefaultHttpClient to record
 * each HTTP call the URL blacklist lets through. The request side builds an HttpData with host,
 * path, method and start time, and stores it in the HttpContext under IMQA_ATTR. When the addon
 * option is on, it also adds a header with the current screen's render statistics. The response
 * side reads that HttpData back, fills in port, protocol, status, end time, query and any server
 * addon header, and then hands it to HttpCollector. Only the request side creates the context
 * entry, so it must run first.
 */
package io.ralvotro.mpm.network;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.http.AddonData;
import io.ralvotro.core.http.AddonFinder;
import io.ralvotro.core.http.HttpCollector;
import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.http.URLBlacklist;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientInterceptor {

    /**
     * Key under which the request interceptor leaves its HttpData in the HttpContext, for the
     * response interceptor of the same call to find.
     */
    public static String IMQA_ATTR = "imqa_attr";

    public static void setIMQAInterceptor(DefaultHttpClient httpClient) {

        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
                // The port is dropped from the Host header, so "example.com:8080" becomes
                // "example.com".
                String host = request.getFirstHeader("Host").getValue().split(":")[0];

                URLBlacklist filter = CoreContext.getInstance().getOption().getURLBlacklist();
                Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Called IMQAInterceptor");
                // The blacklist sees the host plus the request URI, for example
                // "example.com/a/b?x=1".
                String fullUrl = host + request.getRequestLine().getUri();
                if (!fullUrl.equals("") && !filter.isFilteredURL(fullUrl)) {
                    HttpData httpData = new HttpData();
                    httpData.setHostName(host);
                    // Only the part before the first '?' is kept as the path, so "/a/b?x=1" is
                    // stored as "/a/b"; the query is read later on the response side.
                    httpData.setPathName(request.getRequestLine().getUri().split("\\?")[0]);
                    httpData.setMethod(request.getRequestLine().getMethod());
                    httpData.setStartTime(System.currentTimeMillis());

                    // The record is stored only for unfiltered requests, which is what lets the
                    // response interceptor skip filtered ones by finding null.
                    context.setAttribute(IMQA_ATTR, httpData);
                    if (CoreContext.getInstance().getOption().isHttpAddon()) {
                        String screenName = ActivityStack.getInstance().getCurrentActivity();
                        // These are the render statistics of the screen that is current when the
                        // request is sent, read from the local database.
                        int avg = IMQADatabaseManager.getInstance().getRenderAvg(screenName);
                        int p95 = IMQADatabaseManager.getInstance().getRenderP95(screenName);

                        JSONObject addonObj = new JSONObject();
                        try {
                            addonObj.put("ScreenName", screenName);
                            addonObj.put("ScreenAvg", avg);
                            addonObj.put("ScreenP95", p95);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The JSON object goes out as text in a request header named by
                        // AddonFinder's request key.
                        request.setHeader(AddonFinder.getRequestKey(), addonObj.toString());
                    }
                } else {
                    Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Filtered");
                }

            }
        });

        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {

                HttpData httpData = (HttpData) context.getAttribute(IMQA_ATTR);
                // No data is stored when the request interceptor filtered the request
                if (httpData == null) {
                    return;
                }

                // The response callback gets no request, so the executed request is taken from the
                // execution context.
                RequestWrapper request = (RequestWrapper) context.getAttribute(ExecutionContext.HTTP_REQUEST);

                HttpHost host = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
                URLBlacklist filter = CoreContext.getInstance().getOption().getURLBlacklist();
                Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Called IMQAInterceptor");
                // The URL is rebuilt from the stored host name and the executed request's URI,
                // then checked against the blacklist a second time.
                String fullUrl = httpData.getHostName() + request.getRequestLine().getUri();

                if (!fullUrl.equals("") && !filter.isFilteredURL(fullUrl)) {

                    // The target host's port is copied first; Apache's HttpHost reports -1 when no
                    // port was given, and that value is replaced below.
                    if (host != null)
                        httpData.setPort(host.getPort());
                    if (host != null && host.getSchemeName() != null && host.getSchemeName().equals("https")) {
                        // Only a port the target host does not give gets a default: 443 for https,
                        // 80 for every other or missing scheme.
                        if (httpData.getPort() == -1)
                            httpData.setPort(443);
                        httpData.setProtocol("https");
                    } else {
                        if (httpData.getPort() == -1)
                            httpData.setPort(80);
                        httpData.setProtocol("http");
                    }

                    // The status code is stored as text, so 200 becomes "200".
                    httpData.setStatus(response.getStatusLine().getStatusCode() + "");
                    httpData.setEndTime(System.currentTimeMillis());

                    // This is the query string of the request URI, such as "x=1" for "/a/b?x=1";
                    // java.net.URI returns null when there is none.
                    httpData.setParams(request.getURI().getQuery());

                    if (CoreContext.getInstance().getOption().isHttpAddon()) {
                        AddonData addonData = AddonFinder.getAddon();
                        String findKey = AddonFinder.getResponseKey();

                        // Each header name is upper-cased before it is compared with the response
                        // key; if several headers match, addonData ends up holding the last one's
                        // value.
                        for (Header header : response.getAllHeaders()) {
                            if (header.getName().toUpperCase().equals(findKey)) {
                                addonData.setData(header.getValue());
                                httpData.setAddonData(addonData);
                            }
                        }
                    }

                    // Only records that HttpData reports as complete are collected; any others are
                    // dropped here.
                    if (httpData.isComplete()) {
                        HttpCollector.collect(httpData);
                    }
                } else {
                    Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Filtered");
                }
            }
        });

    }
}
