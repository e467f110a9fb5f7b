/*
 * Holds a member's profile fields as plain strings. Two helpers derive age and a gender code,
 * writing each into its field as well as returning it.
 */
package app.member;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

public class UserInfo {

    public String loginIdCid;
    public String loginStatus;
    public String customerProfileId;

    public String gender = "";

    public String age;
    public String loginType;

    public String customerProfileNumber;
    public String yearOfBirth;

    public String loginIdGcid;

    public String subscription;
    public String customerLevel;

    public String beautypointUser;

    public String employee = "N";
    public String membershipPlus = "N";


    public String calculateAge(String yearOfBirth) {
        try {
            if (TextUtils.isEmpty(yearOfBirth)) {
                return "";
            }
            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            int currentYear = calendar.get(Calendar.YEAR);
            int birthYear = Integer.parseInt(yearOfBirth);
            // The current year counts as age 1, so a birth year ten years before the current year
            // gives "11".
            this.age = Integer.toString(currentYear - birthYear + 1);
        } catch (NumberFormatException ex) {
            return "";
        }
        return age;
    }

    public String normalizeGender(String gender) {
        if (!TextUtils.isEmpty(gender)) {
            // Uppercasing first makes matching case-insensitive: "female" becomes "F", while
            // "other" is stored as "OTHER".
            gender = gender.toUpperCase();
            switch (gender) {
                case "MALE":
                    this.gender = "M";
                    break;
                case "FEMALE":
                    this.gender = "F";
                    break;
                default:
                    this.gender = gender;
                    break;
            }
        } else {
            this.gender = "";
        }
        return this.gender;
    }
}
