/*
 * Builds form parameter maps for the app's server calls and sends them asynchronously through the
 * shared Retrofit service from ApiAdapter. Each request method starts from getDefaultParams, adds
 * its own keys, passes the map through validation so no value is null, and hands the resulting
 * Call to execute. When a reply arrives, execute reports it to the ApiCallBack set with
 * setCallback, tagged with the code from setRequestCode. It calls complete first and then one of
 * success, fail or error. Nothing is called when no callback is set or AppUtil.isActivityDead
 * reports the context as dead.
 */
package com.melvadex.innisfreeapp.api;

import app.member2.SettingsPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppLog;
import app.util.AppUtil;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.api.adapter.ApiAdapter;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;

import java.util.HashMap;
import java.util.Map;

public class DxApi {

    /**
     * Checked by execute through AppUtil.isActivityDead before any callback runs; the no-argument
     * constructor leaves it null.
     */
    private Context context;

    public DxApi() {

    }

    public DxApi(Context context) {
        this.context = context;
    }

    private final static String ANDROID_QUERY = "androidquery";

    private static final String COLLECTION = "isf_product";

    private final static String TAG = "INNISFREE";

    /**
     * Shared by every request sent from this instance: execute reads these when a reply arrives,
     * not when the call is enqueued, so changing them between a request and its reply redirects or
     * relabels that reply.
     */
    private ApiCallBack callBack;
    private int requestCode;

    /**
     * Enqueues the call so the network work runs off the caller's thread; ApiAdapter posts replies
     * to the main looper, so the callback methods below run on the main thread.
     */
    private <T> void execute(Call<T> call) {

        if (call != null) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {

                    // When the context is reported dead the reply is dropped without any callback,
                    // not even complete.
                    if (AppUtil.isActivityDead(context)) return;

                    // The body check runs before isSuccessful, so any reply without a body goes to
                    // error whatever its HTTP status; the fail branch below is reached only with a
                    // body present.
                    if ((response.body()) == null) {
                        AppLog.logWarnArgs("!!!!!!!!!!! API_ERROR : ResponseBody is null  !!!!!!!!!!!!");
                        if (callBack != null) {
                            callBack.complete(requestCode);
                            callBack.error(requestCode);
                        }
                        return;
                    }

                    if (response.isSuccessful()) {
                        if (callBack != null) {
                            callBack.complete(requestCode);
                            callBack.success(requestCode, response);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.complete(requestCode);
                            callBack.fail(requestCode);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<T> call, @NonNull Throwable throwable) {

                    // Transport failures, including the 30-second timeouts set in ApiAdapter, are
                    // reported as fail, the same as an unsuccessful reply that has a body.
                    if (AppUtil.isActivityDead(context)) return;

                    if (callBack != null) {
                        callBack.complete(requestCode);
                        callBack.fail(requestCode);
                    }
                }
            });
        } else {
            // A null call is thrown synchronously in the calling request method, before anything
            // is enqueued, instead of ending without any callback.
            throw new NullPointerException("Call is Null");
        }


    }

    /**
     * Returns a new map on every call, so callers may add keys without affecting other requests.
     * The login pair r_lgkey and r_lgval is read from SettingsPrefs at call time, so a request
     * sent after login or logout carries the current values.
     */
    public static Map<String, Object> getDefaultParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("q", ANDROID_QUERY);
        params.put("osCl", "1");
        params.put("ver", AppUtil.getAppVersion());
        params.put("device_id", AppUtil.getDeviceId());
        params.put("r_lgkey", SettingsPrefs.getString("r_lgkey"));
        params.put("r_lgval", SettingsPrefs.getString("r_lgval"));

        return params;
    }

    /**
     * Copies the map into a new HashMap, replacing each null value with an empty string so the key
     * is still sent; for example {hash=null, osCl=1} becomes {hash=, osCl=1}. A null map yields an
     * empty map, and the input map is left unchanged.
     */
    private Map<String, Object> validation(Map<String, Object> params) {
        Map<String, Object> tempMap = new HashMap<>();

        if (params != null) {
            for (String key : params.keySet()) {
                Object obj = params.get(key);
                if (obj == null) {
                    tempMap.put(key, "");
                } else {
                    tempMap.put(key, obj);
                }
            }
        }
        return tempMap;
    }

    public void requestBarcodeInfo() {

        Map<String, Object> params = getDefaultParams();

        Call<?> api = ApiAdapter.get().getService().requestBarcodeInfo(validation(params));

        execute(api);
    }

    public void requestBarcodeSearch(String code) {

        Map<String, Object> params = getDefaultParams();

        if (!TextUtils.isEmpty(code)) {
            if (code.contains("http://") || code.contains("https://")) {

                Uri uri = Uri.parse(code);

                String prdSeq = uri != null && !TextUtils.isEmpty(uri.getQueryParameter("prdSeq")) ? uri.getQueryParameter("prdSeq") : "0";

                params.put("prdSeq", prdSeq);

            } else {
                params.put("barcodeNo", code);
            }
        }

        Call<?> api = ApiAdapter.get().getService().requestBarcodeSearch(validation(params));

        execute(api);

    }

    public void requestEndPopup() {

        Map<String, Object> params = getDefaultParams();

        // Uses the service's requestWeekBestFirst endpoint with only the default parameters.
        Call<?> api = ApiAdapter.get().getService().requestWeekBestFirst(validation(params));

        execute(api);
    }

    // Intro
    public void requestIntro(String hash) {

        Map<String, Object> params = getDefaultParams();

        // A null hash is still sent, as an empty value, after validation.
        params.put("hash", hash);

        Call<?> api = ApiAdapter.get().getService().requestIntro(validation(params));

        execute(api);
    }

    // 멤버쉽
    public void requestMembership() {
        // S|로 확인해서 Membership Api 분기
        String r_lgkey = (String) getDefaultParams().get("r_lgkey");
        // The stored r_lgkey picks the endpoint: a key starting with S| goes to
        // requestSNSMembership, any other value, null included, to requestMembership; both receive
        // a fresh set of default parameters.
        Call<?> api;

        if (r_lgkey != null && r_lgkey.startsWith("S|")) {
            api = ApiAdapter.get().getService().requestSNSMembership(validation(this.getDefaultParams()));
        } else {
            api = ApiAdapter.get().getService().requestMembership(validation(this.getDefaultParams()));
        }

        execute(api);
    }

    public void requestPushAgree(String pushCheck, String marketingCheck, String nightPushCheck) {

        Map<String, Object> params = getDefaultParams();
        params.put("push_chk", pushCheck);
        params.put("marketing_chk", marketingCheck);
        params.put("night_push_chk", nightPushCheck);
        Call<?> api = ApiAdapter.get().getService().requestPushAgree(validation(params));

        execute(api);
    }

    /**
     * Both setters return this so a request can be chained, such as new
     * DxApi(context).setCallback(cb).setRequestCode(1).requestIntro(hash).
     */
    public DxApi setCallback(ApiCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public DxApi setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    // ----- calls of the older screens -----
    public void requestCheckRecently() {
        Call<?> api = ApiAdapter.get().getService().requestCheckRecently(validation(getDefaultParams()));
        execute(api);
    }

    /** params: getDefaultParams() plus the product(s) to add. */
    public void requestAddCart(Map<String, Object> params) {
        // Sends the caller's map as given once null values are replaced; no default parameters are
        // added here, and a null map sends no parameters at all.
        Call<?> api = ApiAdapter.get().getService().requestAddCart(validation(params));
        execute(api);
    }

    public void requestCartNum() {
        Call<?> api = ApiAdapter.get().getService().requestCartNum(validation(getDefaultParams()));
        execute(api);
    }

    /** code selects the record kind ("4": the measured skin history). */
    public void requestBeautyToc(String code) {
        Map<String, Object> params = getDefaultParams();
        // A null code is sent as an empty value after validation.
        params.put("code", code);
        Call<?> api = ApiAdapter.get().getService().requestBeautyToc(validation(params));
        execute(api);
    }
}
