package app.util;

import com.melvadex.innisfreeapp.App;

public class WebUrls {

    /**
     * These are built once, when this class first loads, from the base URL at that moment. Later
     * changes are not picked up, and a null base gives a literal "null" prefix.
     */
    public static String mainUrl = getBaseUrl() + "/kr/ko/mMain.do";
    public static String inspectUrl = getBaseUrl() + "/kr/ko/Inspect.html";
    public static String loginUrl = getBaseUrl() + "/kr/ko/app/login/login.do";
    /**
     * Arguments are the login key, the login value, then an extra raw query fragment.
     */
    public static String loginUrlFormat = loginUrl + "?r_lgkey=%s&r_lgval=%s&%s";
    public static String oauthUrl = "ap.amorepacific.com/oauth2/authorize";
    public static String orderUrl = getBaseUrl() + "/kr/ko/mOrderPageRenewal.do";
    public static String loginReturnUrl = getBaseUrl() + "/kr/ko/app/login/login.do?returnUrl=/mMain.do?native_back=true";
    public static String mypageUrl = getBaseUrl() + "/kr/ko/mMypage.do";
    public static String mypageOrderListUrl = getBaseUrl() + "/kr/ko/mMypageOnlineOrderList.do?reqOrdStatType=000";
    public static String cartUrl = getBaseUrl() + "/kr/ko/app/web/cart.do";
    public static String searchMainUrl = getBaseUrl() + "/kr/ko/mSearchMain.do";
    public static String mypageTutorialUrl = getBaseUrl() + "/kr/ko/mMypageTutorialApp.do";
    public static String searchUrl = getBaseUrl() + "/kr/ko/mSearch.do?query=";

    public static String getBaseUrl() {
        return App.mobileUrl;
    }

    public static String getApiBaseUrl() {
        return App.oneApHost;
    }

    public static String getMobileBaseUrl() {
        return App.oneApUrl;
    }
}
