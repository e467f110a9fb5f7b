/*
 * Holds member and page values that setUserData later copies into tagging preferences. Its two
 * setters normalise input: gender becomes a short upper-case code, and a birth year sets both the
 * year and a derived age. Every other field is assigned directly.
 */
package com.elvelia.and.base.tracker.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 *
 * 태깅에 사용하는 회원 데이터 정의
 *
 */

public class GACommonUserData {

    public String age;
    public String beautyPointUser;
    public String breadCrumbTrail;
    public String dayOfBirth;
    public String gender;
    public String loginStatus;
    public String loginType;
    public String monthOfBirth;
    public String pageTitle;
    public String pageType;
    public String userBeautyNo;
    public String userLevel;
    public String userLoginId;
    public String yearOfBirth;

    /**
     * These two start as "N", so copying them into preferences stores "N" unless a caller changes
     * them first.
     */
    public String isEmployee = "N";
    public String isMembershipPlus = "N";

    @Deprecated
    public String userProfileId;
    @Deprecated
    public String userProfileNumber;

    public void setGender(String gender) {
        // Null or empty input leaves gender unchanged. "male" in any case becomes "M" and "Female"
        // becomes "F"; any other value, such as "x", is kept upper-cased as "X".
        if(!TextUtils.isEmpty(gender)) {
            switch(gender.toUpperCase()) {
                case "MALE":
                    this.gender = "M";
                    break;

                case "FEMALE":
                    this.gender = "F";
                    break;

                default:
                    this.gender = gender.toUpperCase();
                    break;
            }
        }
    }

    public void setYearOfBirth(String yearOfBirth) {
        try {
            Calendar c = Calendar.getInstance(Locale.getDefault());

            // Age is the current calendar year minus the parsed year, and it is computed before
            // the year is stored. A non-numeric or null input makes parseInt throw
            // NumberFormatException here, which leaves both age and yearOfBirth unchanged.
            this.age = Integer.toString(c.get(Calendar.YEAR) - Integer.parseInt(yearOfBirth));
            this.yearOfBirth = yearOfBirth;
        } catch (NumberFormatException e) {
        }
    }
}
