/*
 * Installs the old-client interceptor on the given client and returns that same instance.
 */
package io.ralvotro.mpm.network;

import f2.c;

public class HttpOldClientConnectionWrapper {

    public static c wrap(c httpClient) {
        OldHttpClientInterceptor.setIMQAInterceptor(httpClient);
        return httpClient;
    }
}
