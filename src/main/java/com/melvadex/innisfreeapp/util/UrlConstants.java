package com.melvadex.innisfreeapp.util;

import app.util.WebUrls;

/**
 * Pages of the older screens that WebUrls does not hold. Built once from the base URL setting,
 * like WebUrls.
 */
public class UrlConstants {

    /** Last path segment of the page that closes a web screen. */
    public static final String CLOSE_PAGE = "mAppClose.do";

    public static final String CART_ERROR_MESSAGE = "장바구니에 담을 수 없는 상품입니다.";

    public static String surveyUrl = WebUrls.getBaseUrl() + "/kr/ko/mSurvey.do";
    public static String sideMenuUrl = WebUrls.getBaseUrl() + "/kr/ko/mMypageSideMenuApp.do";

    /** Relative: made absolute against the base URL when loaded. */
    public static final String URL_RECENT_VIEW = "/kr/ko/mRecentlyView.do";

    public static String JOIN_URL = WebUrls.getBaseUrl() + "/kr/ko/mMemberJoin.do";
    public static String BEAUTY_POINT_URL = WebUrls.getBaseUrl() + "/kr/ko/mMypageBeautyPoint.do";
    public static String GRADE_URL = WebUrls.getBaseUrl() + "/kr/ko/mMypageGrade.do";
    public static String COUPON_URL = WebUrls.getBaseUrl() + "/kr/ko/mMypageCoupon.do";
    public static String MY_SHOP_URL = WebUrls.getBaseUrl() + "/kr/ko/mMypageMyShop.do";

    /** Holds a query already, so parameters are joined with "&". */
    public static String getChatBotUrl() {
        return WebUrls.getBaseUrl() + "/kr/ko/mChatbot.do?ch=app";
    }
}
