/*
 * Stores the signed-in member's profile as JSON under the SettingsPrefs key
 * KEY_SAVE_DATA_MEMBER_INFO and reads single fields from it. Each getter calls get, which parses
 * the stored string again, then returns the field from the member info or membership section. A
 * fixed default such as "", "N", "U" or null is used only when no model is saved or the section is
 * absent; otherwise the field is returned as the model holds it. Login state is read not from this
 * profile but from the r_lgkey preference that DxApi also sends, so reset clears the profile
 * without changing isLogin.
 */
package com.melvadex.innisfreeapp.api.data;

import app.member2.SettingsPrefs;

import android.text.TextUtils;

import com.melvadex.innisfreeapp.api.data.model.member.MemberInfoModel;
import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.util.GsonUtils;
import com.google.gson.Gson;

public class MemberData {

    /**
     * Trims before the length check, so a stored value of only spaces counts as no member, just as
     * the empty string written by save(null) and reset does.
     */
    public static MemberModel get() {
        String memberData = SettingsPrefs.getString("KEY_SAVE_DATA_MEMBER_INFO");
        if (memberData != null && memberData.trim().length() > 0) {
            return GsonUtils.create().fromJson(memberData, MemberModel.class);
        } else {
            return null;
        }
    }

    public static void save(MemberModel data) {
        SettingsPrefs.putString("KEY_SAVE_DATA_MEMBER_INFO", data == null ? "": new Gson().toJson(data));
    }

    /**
     * The fallback "" applies only without a saved model or member info; a present member info
     * returns its name unchanged, even when that is null.
     */
    public static String getName() {
        String name = "";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            name = memberModel.getMemberInfo().getName();
        }

        return name;
    }

    public static String getGrade() {
        String grade = "";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            grade = memberModel.getMemberInfo().getGrade();
        }

        return grade;
    }

    public static String getGradeCode() {
        String gradeCode = "";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            gradeCode = memberModel.getMemberInfo().getGradeCode();
        }

        return gradeCode;
    }

    public static String getUcstmId() {
        String id = "";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            id = memberModel.getMemberInfo().getUcstmId();
        }

        return id;
    }

    public static String getShaUcstmId() {
        String id = "";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            id = memberModel.getMemberInfo().getShaUCstmId();
        }

        return id;
    }

    /**
     * 로그인 체크
     */
    public static boolean isLogin() {
        // True for any non-empty r_lgkey, whether or not a member profile is saved.
        String r_lgkey = SettingsPrefs.getString("r_lgkey");
        return !TextUtils.isEmpty(r_lgkey);
    }


    /**
     * Defaults to "N", as getPushCheck and getNightPushCheck do, so without a saved profile all
     * three report N.
     */
    public static String getMarketingCheck() {
        String marketing = "N";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            marketing = memberModel.getMemberInfo().getMarketingCheck();
        }
        return marketing;
    }

    public static String getPushCheck() {
        String push = "N";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            push = memberModel.getMemberInfo().getPushCheck();
        }
        return push;
    }

    public static String getNightPushCheck() {
        String push = "N";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            push = memberModel.getMemberInfo().getNight_push_chk();
        }
        return push;
    }

    /**
     * True only when the beauty member value is non-empty and equals Y ignoring case; a missing
     * model, missing member info or any other value gives false.
     */
    public static boolean isBeautyMember() {
        MemberModel memberModel = MemberData.get();
        return (memberModel != null && memberModel.getMemberInfo() != null && !TextUtils.isEmpty(memberModel.getMemberInfo().getBeautyMember()) && memberModel.getMemberInfo().getBeautyMember().equalsIgnoreCase("Y"));
    }

    public static String getBarcode() {
        String barcode = "";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            barcode = memberModel.getMemberInfo().getBarcode();
        }

        return barcode;
    }

    public static String getBeautyPoint() {
        String point = "";

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            point = memberModel.getMemberInfo().getBeautyPoint();
        }

        return point;
    }

    /**
     * Returns the parsed member info, or null; each call builds a fresh object from the stored
     * JSON, so editing it changes nothing stored.
     */
    public static MemberInfoModel getMemberInfo() {
        MemberInfoModel model = null;

        MemberModel memberModel = MemberData.get();
        if (memberModel != null && memberModel.getMemberInfo() != null) {
            model = memberModel.getMemberInfo();
        }

        return model;
    }

    public static String getEmployee() {
        String result = "N";

        MemberModel model = MemberData.get();
        if (model != null && model.getMemberInfo() != null) {
            result = model.getMemberInfo().getEmpYn();
        }

        return result;
    }

    public static String getBirthDate() {
        String result = "";

        MemberModel model = MemberData.get();
        if (model != null && model.getMemberInfo() != null) {
            result = model.getMemberInfo().getBrthDate();
        }

        return result;
    }

    public static String getTotMember() {
        String result = "";

        MemberModel model = MemberData.get();
        if (model != null && model.getMemberInfo() != null) {
            result = model.getMemberInfo().getUnitedMember();
        }

        return result;
    }

    /**
     * Falls back to "U" rather than an empty string when no member info is saved.
     */
    public static String getGender() {
        String result = "U";

        MemberModel model = MemberData.get();
        if (model != null && model.getMemberInfo() != null) {
            result = model.getMemberInfo().getSex();
        }

        return result;
    }

    public static String getId() {
        String result = "";

        MemberModel model = MemberData.get();
        if (model != null && model.getMemberInfo() != null) {
            result = model.getMemberInfo().getId();
        }

        return result;
    }

    /**
     * True when the saved member info has a non-empty SNS type; unlike DxApi's membership branch,
     * this does not look at the r_lgkey prefix.
     */
    public static boolean isSnsUser() {
        MemberModel model = MemberData.get();
        if (model != null && model.getMemberInfo() != null) {
            if (!TextUtils.isEmpty(model.getMemberInfo().getSnsType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the empty string that get treats as no member; the r_lgkey and r_lgval preferences
     * are left as they are.
     */
    public static void reset() {
        SettingsPrefs.putString("KEY_SAVE_DATA_MEMBER_INFO", "");
    }

    // ----- used by the older screens -----

    public static String getLoginAesKey() {
        // Returns "" without a saved model or member info.
        MemberModel model = MemberData.get();
        if (model != null && model.getMemberInfo() != null) {
            return model.getMemberInfo().getLoginAesKey();
        }
        return "";
    }

    /** An integrated (united) member has "Y". */
    public static boolean isIntegratedMember() {
        // Calling equalsIgnoreCase on the constant keeps a null from getTotMember from throwing;
        // "y" gives true, while "" or null gives false.
        return "Y".equalsIgnoreCase(getTotMember());
    }

    /**
     * Reads the membership section rather than member info; getProcessDate and getLink follow the
     * same rule and return "" when either the model or the membership section is missing.
     */
    public static String getButtonText() {
        MemberModel model = MemberData.get();
        return model != null && model.getMembership() != null ? model.getMembership().getButtonText() : "";
    }

    public static String getProcessDate() {
        MemberModel model = MemberData.get();
        return model != null && model.getMembership() != null ? model.getMembership().getProcessDate() : "";
    }

    public static String getLink() {
        MemberModel model = MemberData.get();
        return model != null && model.getMembership() != null ? model.getMembership().getLink() : "";
    }
}
