/*
 * Callback for API calls; every method receives the requestCode, so one listener can tell requests
 * apart.
 */
package com.melvadex.innisfreeapp.api.service;

import retrofit2.Response;

public interface ApiCallBack {
    void success(int requestCode, Response jsonResponse);
    void fail(int requestCode);
    void error(int requestCode);
    void complete(int requestCode);
}
