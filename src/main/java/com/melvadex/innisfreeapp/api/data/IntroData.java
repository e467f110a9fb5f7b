/*
 * Keeps the server's intro answer as JSON under the SettingsPrefs key KEY_INTRO_DATA and derives
 * version and check results from it. save writes the model, and every reader calls get, which
 * parses the stored string again on each call, so readers see the latest saved answer and fall
 * back to a default when none is stored. The nested classes hold the string codes the readers
 * compare against and return.
 */
package com.melvadex.innisfreeapp.api.data;

import app.member2.SettingsPrefs;

import android.content.Context;

import com.melvadex.innisfreeapp.api.data.model.intro.IntroModel;
import com.melvadex.innisfreeapp.api.util.GsonUtils;
import com.google.gson.Gson;

public class IntroData {

    /**
     * 업데이트 방법
     */
    public class UpdateMethod {
        // 없음
        public static final String NONE = "0";
        // 권장
        public static final String RECOMMEND = "2";
        // 강제
        public static final String FORCED = "3";
    }


    public class EventType {
        // 빅세일
        public static final String BIG_SALE = "4";
    }

    /**
     * 오류 코드
     */
    public class ErrorCode {
        //200번대는 유효성 검사 결과 코드만 사용하도록 한다.
        // 정상
        public static final String NONE = "0";
        //네트워크 예외
        static final String NETWORK_ERR = "102";
        //내부 데이터 불일치
        public static final String SIGNATURES = "201";
        //인덱스 범위 벗어남
        public static final String OUT_OF_INDEX = "202";
        //예외 NULL 에러
        public static final String NULL = "203";
        /**
         * Returned by getHashKeyCheckResult when the bypass flag is N and the uniqueness flag is
         * present but not Y.
         */
        public static final String NOT_AVAILABLE = "301";
        //데이터 없음
        static final String DATA_EMPTY = "-1";

        //900번대는 기타 모든 예외 결과코드를 사용하도록 한다.
        // 기타 오류
        public static final String ETC = "900";
    }

    /**
     * Returns null when nothing is stored or the stored string is empty, which is what save writes
     * for a null model; otherwise the JSON is parsed into a new IntroModel.
     */
    public static IntroModel get() {
        String saveIntroString = SettingsPrefs.getString("KEY_INTRO_DATA");
        if (saveIntroString != null && saveIntroString.length() > 0) {
            return GsonUtils.create().fromJson(saveIntroString, IntroModel.class);
        } else {
            return null;
        }
    }

    public static String getVersion() {
        String version = "";

        IntroModel introModel = IntroData.get();
        if (introModel != null && introModel.getVersion() != null) {
            version = introModel.getVersion().getVer();
        }

        return version;
    }

    /**
     * Unlike getVersion, which falls back to an empty string, this returns null when there is no
     * saved version.
     */
    public static String getCachingVer() {
        String cachingVer = null;

        IntroModel introModel = IntroData.get();
        if (introModel != null && introModel.getVersion() != null && introModel.getVersion().getCachingVer() != null) {
            cachingVer = introModel.getVersion().getCachingVer();
        }

        return cachingVer;
    }

    /**
     * Compares the server's apply method ignoring case: "2" returns RECOMMEND and "3" returns
     * FORCED; any other value, an empty one or a missing model returns ErrorCode.NONE, which is
     * the same "0" as UpdateMethod.NONE.
     */
    public static String getVersionCheckResult() {
        String result = ErrorCode.NONE;

        IntroModel introModel = IntroData.get();
        if (introModel != null && introModel.getVersion() != null) {
            //앱 업데이트 방법
            String applyMethod = introModel.getVersion().getApplyMethod();
            if (applyMethod != null && applyMethod.length() != 0) {
                if (applyMethod.equalsIgnoreCase(IntroData.UpdateMethod.RECOMMEND)) {
                    result = IntroData.UpdateMethod.RECOMMEND;
                } else if (applyMethod.equalsIgnoreCase(IntroData.UpdateMethod.FORCED)) {
                    result = IntroData.UpdateMethod.FORCED;
                }
            }
        }

        return result;
    }

    /**
     * Traced case by case: no model or no app hash gives DATA_EMPTY ("-1"); a bypass flag that is
     * null or anything but N gives NONE; with N, a null uniqueness flag gives NETWORK_ERR ("102"),
     * a flag other than Y gives NOT_AVAILABLE ("301"), and Y gives NONE. Flag comparisons ignore
     * case. DATA_EMPTY and NETWORK_ERR are package-private, so callers outside this package can
     * only compare against NONE and NOT_AVAILABLE.
     */
    public static String getHashKeyCheckResult() {
        String result = ErrorCode.NONE;

        IntroModel introModel = IntroData.get();
        if (introModel != null && introModel.getAppHash() != null) {
            //우회사용 여부
            String byPassFlag = introModel.getAppHash().getByPassFlag();
            if (byPassFlag != null) {
                if (byPassFlag.equalsIgnoreCase("N")) {
                    //중복허용 여부
                    String uniqFlag = introModel.getAppHash().getUniqFlag();
                    if (uniqFlag == null) {
                        result = ErrorCode.NETWORK_ERR;
                    } else if (!uniqFlag.equalsIgnoreCase("Y")) {
                        result = ErrorCode.NOT_AVAILABLE;
                    }
                }
            }
        } else {
            result = ErrorCode.DATA_EMPTY;
        }

        return result;
    }

    /**
     * A null model stores an empty string, which get then reports as null.
     */
    public static void save(Context context, IntroModel data) {
        SettingsPrefs.putString("KEY_INTRO_DATA", data == null ? "": new Gson().toJson(data));

    }

    /**
     * The notice of the saved intro answer, or null.
     */
    public static com.melvadex.innisfreeapp.api.data.model.intro.NoticeInfo getNoticeInfo() {
        // Parses the stored JSON anew on each call and returns null when nothing is saved.
        IntroModel model = get();
        return model == null ? null : model.getNoticeInfo();
    }
}
