/*
 * Sets up one shared Google Analytics tracker and stores device, user and client-ID values for
 * tagging through PrefsUtil. init must run first: it saves the context and tracker ID that the
 * other methods read from static fields. It then records country, language and device category,
 * creates the tracker through getTracker and saves the tracker's client ID. setUserData and
 * resetUserData copy or blank the user keys, setupWebView marks and bridges a WebView, and the
 * campaign URL is kept only in memory.
 */
package com.elvelia.and.base.tracker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class GoogleAnalyticsUtil {

    private static GoogleAnalytics mGoogleAnalytics;                    //GA 사용 변수

    private static int globalTrackerId;                                 //GA 에서 사용하기 위한 ID 번호
    private static Tracker mGoogleAnalyticsTracker;                     //트래커 변수

    /**
     * Last URL accepted by checkCampaignUrl or set through setCampaignUrl; it is not written to
     * preferences, so it is lost when the process ends.
     */
    private static String campaignUrl;

    /**
     * Set by init and passed to every PrefsUtil call; until then it is null, and the PrefsUtil
     * setters skip any write for a null context.
     */
    private static Context mContext;


    //GA(구글 애널리틱스) 앱 시작 시 필요한 기능 사용을 위한 초기화함수
    public static void init(Context context, int trackerID) {
        // Both fields are assigned before initGoogleAnalyticsInstance and getTracker run, because
        // those read the context and the tracker ID.
        mContext = context;
        globalTrackerId = trackerID;
        initGoogleAnalyticsInstance();

        initCountryLanguage();

        // This first getTracker call creates and configures the tracker; "&cid" is its client ID
        // parameter, which is saved only when non-empty.
        if(!TextUtils.isEmpty(getTracker().get("&cid"))) {
            // cid 값이 있으면 저장.
            PrefsUtil.setTaggingGACID(mContext, getTracker().get("&cid"));
        }
    }

    /**
     * 국가정보 설정
     */

    private static void initCountryLanguage() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        // Country comes from the first non-empty source: network ISO code, then SIM code, then the
        // default locale, else "KOR". For example, network code "us" with language "en" gives
        // getISO3Country "USA".
        if(!TextUtils.isEmpty(telephonyManager.getNetworkCountryIso())) { // 네트워크 국가코드
            Locale locale = new Locale(Locale.getDefault().getLanguage(), telephonyManager.getNetworkCountryIso());
            country = locale.getISO3Country();
        } else if(!TextUtils.isEmpty(telephonyManager.getSimCountryIso())) { // SIM 국가코드
            Locale locale = new Locale(Locale.getDefault().getLanguage(), telephonyManager.getSimCountryIso());
            country = locale.getISO3Country();
        } else if(!TextUtils.isEmpty(Locale.getDefault().getCountry())) { // default 로케일 조회
            country = Locale.getDefault().getISO3Country();
        } else {
            country = "KOR"; // 위 정보가 모두 없는 경우 기본 국가를 한국으로 정의함.
        }

        PrefsUtil.setTaggingPageCountry(mContext, country.toUpperCase());
        // The language is upper-cased, so "ko" is stored as "KO".
        PrefsUtil.setTaggingPageLanguage(mContext, Locale.getDefault().getLanguage().toUpperCase());
        PrefsUtil.setTaggingDeviceCategory(mContext, "APP");
    }

    /**
     * 사용자 정보 리셋
     */
    public static void resetUserData() {
        // Writes empty strings rather than removing keys, so later getters return "" even for
        // is_employee and is_membership_plus, whose "N" default applies only to absent keys.
        PrefsUtil.setTaggingUserAge(mContext, "");
        PrefsUtil.setTaggingBeautypointUser(mContext, "");
        PrefsUtil.setTaggingCustomerLevel(mContext, "");
        PrefsUtil.setTaggingUserGender(mContext, "");
        PrefsUtil.setTaggingLoginStatus(mContext, "");
        PrefsUtil.setTaggingLoginType(mContext, "");
        PrefsUtil.setTaggingUserBeautyNo(mContext, "");
        PrefsUtil.setTaggingUserLoginId(mContext, "");
        PrefsUtil.setTaggingUserYearOfBirth(mContext, "");

        PrefsUtil.setTaggingIsEmployee(mContext, "");
        PrefsUtil.setTaggingIsMembershipPlus(mContext, "");
    }

    /**
     * 사용자 정보 세팅
     */
    public static void setUserData(GACommonUserData userData) {
        if (userData == null) return;
        // A null field is passed on to putString, which removes that key, so its getter falls back
        // to its default. Any exception is swallowed and leaves the earlier writes in place.
        try {
            PrefsUtil.setTaggingUserAge(mContext, userData.age);
            PrefsUtil.setTaggingBeautypointUser(mContext, userData.beautyPointUser);
            PrefsUtil.setTaggingCustomerLevel(mContext, userData.userLevel);
            PrefsUtil.setTaggingUserGender(mContext, userData.gender);
            PrefsUtil.setTaggingLoginStatus(mContext, userData.loginStatus);
            PrefsUtil.setTaggingLoginType(mContext, userData.loginType);
            PrefsUtil.setTaggingUserBeautyNo(mContext, userData.userBeautyNo);
            PrefsUtil.setTaggingUserLoginId(mContext, userData.userLoginId);
            PrefsUtil.setTaggingUserYearOfBirth(mContext, userData.yearOfBirth);

            PrefsUtil.setTaggingIsEmployee(mContext, userData.isEmployee);
            PrefsUtil.setTaggingIsMembershipPlus(mContext, userData.isMembershipPlus);

        } catch(Exception e) { }
    }

    public static void setupWebView(WebView webView) {
        String userAgentString = webView.getSettings().getUserAgentString();
        // The suffix is appended to the current agent string on each call, and the interface is
        // exposed to page scripts under the name APTrackInterface.
        webView.getSettings().setUserAgentString(userAgentString + "/APTRACK_ANDROID");
        webView.addJavascriptInterface(new GoogleAnalyticsWebAppInterface(), "APTrackInterface");
    }

    /**
     * utm 파라미터가 포함된 URL 인 경우에만 캠페인 URL 로 저장
     */
    public static void checkCampaignUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url != null) {
                // Only a URL containing utm_source, utm_medium or utm_campaign replaces the stored
                // value; any other URL, or an exception, leaves it unchanged.
                if (url.contains("utm_source") || url.contains("utm_medium") || url.contains("utm_campaign")) {
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.d(AmoreTracker.TAG, "    campaign Url : " + url);
                    }

                    campaignUrl = url;
                }
            }
        } catch (Exception e) {
        }
    }

    public static synchronized Tracker getTracker() {
        // Synchronized so that concurrent first calls create a single tracker; the analytics
        // instance is fetched here if init has not done so.
        if (mGoogleAnalytics == null) {
            initGoogleAnalyticsInstance();
        }
        if (mGoogleAnalyticsTracker == null) {
            // The options below are applied once, when the tracker is created, and a later change
            // to globalTrackerId does not produce a new tracker. The session timeout of 1800 is in
            // seconds, which is 30 minutes.
            mGoogleAnalyticsTracker = mGoogleAnalytics.newTracker(globalTrackerId);
            // 예외처리 자동으로 보고할지 여부
            mGoogleAnalyticsTracker.enableExceptionReporting(true);
            // 광고ID를 수집하도록 설정
            mGoogleAnalyticsTracker.enableAdvertisingIdCollection(true);
            //기본 화면 추적을 비활성화
            mGoogleAnalyticsTracker.enableAutoActivityTracking(false);
            //세션 타임아웃 설정
            mGoogleAnalyticsTracker.setSessionTimeout(1800);
        }


        return mGoogleAnalyticsTracker;
    }

    /**
     * 구글애널리틱스 인스턴스 초기화
     */
    @SuppressLint("MissingPermission")
    private static void initGoogleAnalyticsInstance() {
        // Called from init and lazily from getTracker; it reads mContext, so init must have set
        // it.
        mGoogleAnalytics = GoogleAnalytics.getInstance(mContext);
    }

    public static synchronized String getCampaignUrl() {
        return campaignUrl;
    }

    public static synchronized void setCampaignUrl(String url) {
        campaignUrl = url;
    }
}
