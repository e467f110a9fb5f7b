/*
 * Stores and reads tagging and app-list values in two private SharedPreferences files. One file
 * holds app-list collection data (last run time and advertising ID); the other holds tagging user,
 * page and device data. Private typed helpers resolve the file through getPreference, return a
 * fixed or caller-supplied default when the context, key or file is unavailable, and write through
 * an editor with apply. Each public accessor pairs one file name with one key constant, so a
 * getter sees what its matching setter stored, and the class cannot be instantiated.
 */
package com.elvelia.and.base.tracker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 관련 값 조회 및 저장 공통 함수
 */
public final class PrefsUtil {
	
	//app list log를 저장하는 Preference의 이름
    private static final String PREF_USAGE_COLLECT_APP_LIST         = "PREF_AMORE_COMMON_COLLECT_APP_LIST";

    //app list log를 저장하는 Preference의 각각의 Key 값 이름
    private static final String PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME   = "collect_app_list_last_time";                 // app list 수집 최종 실행 시간
    /**
     * Both app-list keys live in PREF_USAGE_COLLECT_APP_LIST, so clearing the tagging user keys
     * never touches them.
     */
    private static final String PREF_VALUE_COLLECT_APP_LIST_ADID            = "collect_app_list_adid";                       // 광고 ID

    //app list log 이외에 저장하고 사용하기 위한 Preference 이름
    private static final String PREF_USAGE_TAGGING_USER_INFO        = "PREF_AMORE_COMMON_TAGGING_USER_INFO";
    //app list log 이외에 저장하고 사용하기 위한 Preference의 각각의 Key 값 이름
    private static final String PREF_VALUE_TAGGING_APP_DEVICE_ID                        = "device_device_id";                       // 단말 고유번호
    private static final String PREF_VALUE_TAGGING_DEVICE_CATEGORY                      = "device_category";                        // tagging device Category
    private static final String PREF_VALUE_TAGGING_SITE                                 = "site";
    private static final String PREF_VALUE_TAGGING_SITE_TITLE                           = "site_title";
    private static final String PREF_VALUE_TAGGING_USER_AGE                             = "age";
    private static final String PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER                = "beautypoint_user";
    private static final String PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL                  = "customer_level";
    private static final String PREF_VALUE_TAGGING_USER_GENDER                          = "gender";
    private static final String PREF_VALUE_TAGGING_USER_LOGIN_STATUS                    = "login_status";
    private static final String PREF_VALUE_TAGGING_USER_LOGIN_TYPE                      = "login_type";
    /**
     * The user number setter writes under customer_profile_id and the login ID setter under
     * customer_profile_number; renaming either string would orphan values already stored on
     * devices.
     */
    private static final String PREF_VALUE_TAGGING_USER_PROFILE_ID                      = "customer_profile_id";        //뷰티포인트 고객번호
    private static final String PREF_VALUE_TAGGING_USER_LOGIN_ID                        = "customer_profile_number";    //로그인 아이디
    private static final String PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH                   = "year_of_birth";
    private static final String PREF_VALUE_TAGGING_USER_IS_EMPLOYEE                     = "is_employee";
    private static final String PREF_VALUE_TAGGING_USER_IS_MEMBERSHIP_PLUS              = "is_membership_plus";
    private static final String PREF_VALUE_TAGGING_PAGE_LANGUAGE                        = "page_language";
    private static final String PREF_VALUE_TAGGING_PAGE_COUNTRY                         = "page_country";
    /**
     * Holds the client ID that GoogleAnalyticsUtil.init reads from the tracker's &cid field.
     */
    private static final String PREF_VALUE_TAGGING_GA_CID                               = "google_cid";        //GA 클라이언트 ID

    // constructor
    private PrefsUtil() {}

    //Prefrences에 저장된 값을 조회하기 위한 함수
    private static boolean getBooleanValue(Context context, String prefKind, String key, boolean defaultValue) {
    	// Needs a non-null context and key, and the file lookup can still return null for a null
    	// or empty prefKind, so the result is checked before use.
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null)
	    		return preferences.getBoolean(key, defaultValue);
    	}
    	return false;
    }

    /**
     * Returns 1.0f both when the key is absent and when the context, key or file is null, so
     * callers cannot tell these cases apart.
     */
    private static float getFloatValue(Context context, String prefKind, String key) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null)
	    		return preferences.getFloat(key, 1.0f);
    	}
    	return 1.0f;
    }
    
    /**
     * Returns 0 both for an absent key and for a null context, key or file.
     */
    private static int getIntValue(Context context, String prefKind, String key) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null)
	    		return preferences.getInt(key, 0);
    	}
    	return 0;
    }
    
    /**
     * Returns 0 when nothing is stored, and getCollectAppInfosLastTime passes this on when no
     * collection time has been recorded.
     */
    private static long getLongValue(Context context, String prefKind, String key) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null)
	    		return preferences.getLong(key, 0);
    	}
    	return 0;

    }

	/**
	 * Central lookup for every helper. It returns null for a null context or a null or empty file
	 * name; otherwise it returns the app-private file, which Android creates on first access and
	 * caches per name, so repeated calls share one instance.
	 */
	private static SharedPreferences getPreference(Context context, String prefKind) {
        if (context != null && prefKind != null && prefKind.length() > 0)
            return context.getSharedPreferences(prefKind, Context.MODE_PRIVATE);
        else
            return null;
    }

    /**
     * Returns the stored string, or "" when the key is absent or the context, key or file is null,
     * so callers get "" rather than null for an absent key.
     */
    private static String getStringValue(Context context, String prefKind, String key) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null)
	    		return preferences.getString(key, "");
    	}
    	return "";
    }

    //Prefrences에 key값과 value를 저장하기 위한 함수
    private static boolean setBooleanValue(Context context, String prefKind, String key, boolean value) {
    	// Returns true once the change is queued; apply writes to disk in the background and
    	// reports no disk failure, so true does not confirm persistence.
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null) {
	    		SharedPreferences.Editor editor = preferences.edit();
	    		if (editor != null) {
	    			editor.putBoolean(key, value);
	    			// apply updates the in-memory map at once, so a following read in the same
	    			// process sees the value before the disk write finishes.
	    			editor.apply();
	    			return true;
	    		}
	    	}
    	}
    	return false;
    }

    private static void setFloatValue(Context context, String prefKind, String key, float value) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null) {
	    		SharedPreferences.Editor editor = preferences.edit();
	    		if (editor != null) {
	    			editor.putFloat(key, value);
	    			// Nothing is returned, so a write skipped for a null context, key or file is
	    			// silent to the caller.
	    			editor.apply();
	    		}
	    	}
    	}
    }

    private static void setIntValue(Context context, String prefKind, String key, int value) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null) {
	    		SharedPreferences.Editor editor = preferences.edit();
	    		if (editor != null) {
	    			editor.putInt(key, value);
	    			editor.apply();
	    		}
	    	}
    	}
    }
    
    private static void setLongValue(Context context, String prefKind, String key, long value) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null) {
	    		SharedPreferences.Editor editor = preferences.edit();
	    		if (editor != null) {
	    			editor.putLong(key, value);
	    			editor.apply();
	    		}
	    	}
    	}
    }

    /**
     * A null value is passed to putString, which removes the key, so the next read gets the
     * getter's default instead of null.
     */
    private static void setStringValue(Context context, String prefKind, String key, String value) {
    	if (context != null && key != null) {
	    	SharedPreferences preferences = getPreference(context, prefKind);
	    	if (preferences != null) {
	    		SharedPreferences.Editor editor = preferences.edit();
	    		if (editor != null) {
	    			editor.putString(key, value);
	    			editor.apply();
	    		}
	    	}
    	}
    }

    /**
     * Unlike the three-argument version, this lets the caller choose the value returned for an
     * absent key.
     */
    private static float getFloatValue(Context context, String prefKind, String key, float defaultValue) {
        if (context != null && key != null) {
            SharedPreferences preferences = getPreference(context, prefKind);
            if (preferences != null)
                return preferences.getFloat(key, defaultValue);
        }
        return defaultValue;
    }


    /**
     * defaultValue is used when the key is absent from the file; getTaggingIsEmployee and
     * getTaggingIsMembershipPlus pass "N" here.
     */
    private static String getStringValue(Context context, String prefKind, String key, String defaultValue) {
        if (context != null && key != null) {
            SharedPreferences preferences = getPreference(context, prefKind);
            if (preferences != null)
                return preferences.getString(key, defaultValue);
        }
        return "";
    }

    /**
     * app list를 저장하는 preference 영역부
     */
    /** 
     * app 설치 사용 수집 최종 수집 시간 set
     */
    public static void setCollectAppInfosLastTime(Context context, long time) {
        // The time is stored as a long, and the getter returns 0 when it was never set.
        setLongValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME, time);
    }
    
    /** 
     * app 설치 사용 수집 최종 수집 시간 get
     */
    public static long getCollectAppInfosLastTime(Context context) {
        return getLongValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME);
    }

    //광고 ID LogValue Set
    public static void setAdid(Context context, String value) {
        // Kept in the app-list file rather than the tagging file, so resetUserData leaves it in
        // place.
        setStringValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_ADID, value);
    }

    //광고 ID Get
    public static String getAdid(Context context) {
        return getStringValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_ADID);
    }

    /**
     * app list를 저장하는 preference 영역 끝
     */

    /**
     * Application 공통 preference 사용부
     */
    //Device ID LogValue Set
    public static void setTaggingDeviceId(Context context, String value) {
        // Like the other tagging string setters, a null value removes the key, and a later read
        // returns "".
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_APP_DEVICE_ID, value);
    }

    //Device ID Get
    public static String getTaggingDeviceId(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_APP_DEVICE_ID);
    }

    //Tagging val Site LogValue Set
    public static void setTaggingSite(Context context, String siteValue) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE, siteValue);
    }

    //Tagging val Site Get
    public static String getTaggingSite(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE);
    }

    //Tagging val Site Title LogValue Set
    public static void setTaggingSiteTitle(Context context, String siteTitleValue) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE_TITLE, siteTitleValue);
    }

    //Tagging val Site Title Get
    public static String getTaggingSiteTitle(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE_TITLE);
    }

    //Tagging user age LogValue Set
    public static void setTaggingUserAge(Context context, String userAge) {
        // Receives the age string computed by GACommonUserData.setYearOfBirth through setUserData,
        // or "" from resetUserData.
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_AGE, userAge);
    }

    //Tagging user age Get
    public static String getTaggingUserAge(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_AGE);
    }

    //Tagging user beautypoint LogValue Set
    public static void setTaggingBeautypointUser(Context context, String userBeautypoint) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER, userBeautypoint);
    }

    //Tagging user beautypoint Get
    public static String getTaggingBeautypointUser(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER);
    }

    //Tagging user customer_level LogValue Set
    public static void setTaggingCustomerLevel(Context context, String customerLevel) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL, customerLevel);
    }

    //Tagging user customer_level Get
    public static String getTaggingCustomerLevel(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL);
    }

    //Tagging user gender LogValue Set
    public static void setTaggingUserGender(Context context, String gender) {
        // Stores whatever GACommonUserData.gender holds, such as "M", "F" or another upper-cased
        // value.
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_GENDER, gender);
    }

    //Tagging user gender Get
    public static String getTaggingUserGender(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_GENDER);
    }

    //Tagging user login_status LogValue Set
    public static void setTaggingLoginStatus(Context context, String loginStatus) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_STATUS, loginStatus);
    }

    //Tagging user login_status Get
    public static String getTaggingLoginStatus(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_STATUS);
    }

    //Tagging user login_type LogValue Set
    public static void setTaggingLoginType(Context context, String loginType) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_TYPE, loginType);
    }

    //Tagging user login_type Get
    public static String getTaggingLoginType(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_TYPE);
    }

    //Tagging user Beauty No LogValue Set
    public static void setTaggingUserBeautyNo(Context context, String userBeautyNo) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_PROFILE_ID, userBeautyNo);
    }

    //Tagging user Beauty No Get
    public static String getTaggingUserBeautyNo(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_PROFILE_ID);
    }

    //Tagging user login Id LogValue Set
    public static void setTaggingUserLoginId(Context context, String userLoginId) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_ID, userLoginId);
    }

    //Tagging user login Id Get
    public static String getTaggingUserLoginId(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_ID);
    }

    //Tagging user year of birth LogValue Set
    public static void setTaggingUserYearOfBirth(Context context, String userYearOfBirth) {
        // Stores the raw year string only; the age key is kept separately and is not recomputed
        // here.
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH, userYearOfBirth);
    }

    //Tagging user year of birth Get
    public static String getTaggingUserYearOfBirth(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH);
    }

    //Tagging device category val LogValue Set
    public static void setTaggingDeviceCategory(Context context, String deviceCategory) {
        // GoogleAnalyticsUtil.init writes "APP" here each time it runs.
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_DEVICE_CATEGORY, deviceCategory);
    }

    //Tagging device category val Get
    public static String getTaggingDeviceCategory(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_DEVICE_CATEGORY);
    }

    //Tagging 사원 여부 LogValue Set
    public static void setTaggingIsEmployee(Context context, String isEmployee) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_EMPLOYEE, isEmployee);
    }

    //Tagging 사원 여부 Get
    public static String getTaggingIsEmployee(Context context) {
        // "N" is returned only when the key is absent; an empty string written by resetUserData is
        // returned as "".
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_EMPLOYEE, "N");
    }

    //Tagging 멤버십 플러스 여부 LogValue Set
    public static void setTaggingIsMembershipPlus(Context context, String isMembershipPlus) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_MEMBERSHIP_PLUS, isMembershipPlus);
    }

    //Tagging 멤버십 플러스 여부 Get
    public static String getTaggingIsMembershipPlus(Context context) {
        // Follows the same default rule as getTaggingIsEmployee: "N" only for an absent key.
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_MEMBERSHIP_PLUS, "N");
    }

    //Tagging language LogValue Set
    public static void setTaggingPageLanguage(Context context, String pageLanguage) {
        // Receives the upper-cased default-locale language code from init, such as "KO".
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_LANGUAGE, pageLanguage);
    }

    //Tagging language Get
    public static String getTaggingPageLanguage(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_LANGUAGE);
    }

    //Tagging country LogValue Set
    public static void setTaggingPageCountry(Context context, String pageCountry) {
        // Receives the upper-cased three-letter ISO country code chosen in
        // GoogleAnalyticsUtil.initCountryLanguage, for example "USA".
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_COUNTRY, pageCountry);
    }

    //Tagging country Get
    public static String getTaggingPageCountry(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_COUNTRY);
    }

    //Tagging Identifies unique GA clients
    public static void setTaggingGACID(Context context, String gaCid) {
        // init calls this only when the tracker's client ID is non-empty, so that path never
        // stores an empty value.
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_GA_CID, gaCid);
    }
    //Tagging Identifies unique GA clients
    public static String getTaggingGACID(Context context) {
        // Returns "" until init has saved a client ID.
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_GA_CID);
    }

    /**
     * Application 공통 preference 사용부 끝
     */
}
