package com.melvadex.innisfreeapp.api.adapter;

import retrofit2.Retrofit;

import android.os.Handler;
import android.os.Looper;

import gsonconverter.GsonConverterFactory;

import app.util.WebUrls;

import com.melvadex.innisfreeapp.api.interceptor.AddCookieInterceptor;
import com.melvadex.innisfreeapp.api.interceptor.ReceivedCookieInterceptor;
import com.melvadex.innisfreeapp.api.service.ApiService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Process-wide holder of one Retrofit service. All requests share the same 30-second timeouts and
 * cookie interceptors.
 */
public class ApiAdapter {

    private static final int TIMEOUT = 30;
    private static ApiAdapter instance;
    private final ApiService apiService;

    private ApiAdapter() {
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        // Interceptors run in the order added: outgoing cookies are attached before received
        // cookies are handled.
        clientBuilder.addInterceptor(new AddCookieInterceptor());
        clientBuilder.addInterceptor(new ReceivedCookieInterceptor());
        // serializeNulls writes null fields as explicit JSON nulls instead of omitting them.
        final Gson gson = new GsonBuilder().serializeNulls().create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(clientBuilder.build());
        // Replies reach the callbacks on the main thread, as Retrofit does on a device (it tells
        // Android by the VM name, which a JVM host such as Robolectric does not have).
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        // The base URL is read only once, at construction. Call newInstance to pick up a changed
        // base URL.
        builder.baseUrl(WebUrls.getBaseUrl() + "/kr/ko/");

        Retrofit retrofit = builder.build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * 싱글톤 인스턴스 반환
     *
     * @return 인스턴스 객체
     */
    public static ApiAdapter get() {
        // Lazy creation is not synchronized, so concurrent first calls can each build an instance.
        if (instance == null) {
            instance = new ApiAdapter();
        }
        return instance;
    }

    /**
     * Always replaces the instance. Anyone still holding the old service keeps the old client and
     * base URL.
     */
    public static void newInstance() {
        instance = new ApiAdapter();
    }

    /**
     * API 서비스 인터페이스 반환
     *
     * @return 서비스 객체
     */
    public ApiService getService() {
        return apiService;
    }
}
