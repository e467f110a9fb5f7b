/*
 * Copies a UserInfo into UserPreferences and derives short string values that describe the current
 * member from MemberData. Each derived property except autoLoginType and beautyMemberFlag first
 * asks MemberData.isLogin. When the user is logged out it returns a fixed fallback ("U", "N" or an
 * empty string), so callers always get a string and see no member data for a logged-out session.
 * autoLoginType is the one value read from SettingsPrefs rather than MemberData.
 */
package app.member

import android.content.Context
import app.member2.SettingsPrefs
import com.melvadex.innisfreeapp.api.data.MemberData
import java.security.NoSuchAlgorithmException

object MemberInfo {

    fun applyMemberProperties(context: Context?, info: UserInfo?) {
        if (info == null) return
        // The setters run in order inside one try, so an exception from any of them silently skips
        // the remaining ones while the earlier writes stay in place.
        try {
            UserPreferences.setAge(context, info.age)
            UserPreferences.setBeautypointUser(context, info.beautypointUser)
            UserPreferences.setCustomerLevel(context, info.customerLevel)
            UserPreferences.setGender(context, info.gender)
            UserPreferences.setLoginStatus(context, info.loginStatus)
            UserPreferences.setLoginType(context, info.loginType)
            UserPreferences.setCustomerProfileId(context, info.customerProfileId)
            UserPreferences.setCustomerProfileNumber(context, info.customerProfileNumber)
            UserPreferences.setYearOfBirth(context, info.yearOfBirth)
            UserPreferences.setEmployee(context, info.employee)
            UserPreferences.setMembershipPlus(context, info.membershipPlus)
            UserPreferences.setLoginIdGcid(context, info.loginIdGcid)
            UserPreferences.setLoginIdCid(context, info.loginIdCid)
            UserPreferences.setSubscription(context, info.subscription)
        } catch (_: Exception) {
        }
    }

    val loginFlag: String get() = if (MemberData.isLogin()) "Y" else "N"

    val gradeLabel: String get() {
        // Logged-out users get "U". A logged-in user whose grade code is null or any other code gets
        // WELCOME, and the code is uppercased first, so "ca01" also maps to VVIP.
        if (!MemberData.isLogin()) return "U"
        return when (MemberData.getGradeCode()?.uppercase()) {
            "CA01" -> "VVIP"
            "CA02" -> "VIP"
            "CA04" -> "그린티클럽"
            else -> "WELCOME"
        }
    }

    val birthDateOrUnknown: String get() = if (!MemberData.isLogin()) "U" else MemberData.getBirthDate()

    val genderCode: String get() {
        if (!MemberData.isLogin()) return "U"
        // Known gender codes are shortened and a null or empty code becomes "U". Any other code
        // comes back unchanged, so "MF03" would be returned as "MF03".
        return when (val gender = MemberData.getGender()) {
            null, "" -> "U"
            "MF01" -> "M"
            "MF02" -> "F"
            else -> gender
        }
    }

    val employeeFlag: String get() {
        if (!MemberData.isLogin()) return "N"
        return MemberData.getEmployee()!!
    }

    val totMemberUcstmId: String get() {
        if (!MemberData.isLogin()) return ""
        val totMember = MemberData.getTotMember()
        // The flag check ignores case, so "y" passes; a null flag fails the comparison and yields
        // "".
        if (!totMember.equals("Y", ignoreCase = true)) return ""
        val shaUcstmId = MemberData.getShaUcstmId()
        return if (shaUcstmId.isNullOrEmpty()) "" else shaUcstmId
    }

    val autoLoginType: String get() {
        val isAutoLoginSettingOmni = SettingsPrefs.getString("auto_login_fl_omni")
        // Unlike the totMember check, this comparison is case-sensitive: only exactly "Y" gives
        // AUTO, and any other value, including "y", gives NORMAL.
        return if (isAutoLoginSettingOmni == "Y") "AUTO" else "NORMAL"
    }

    val beautyMemberFlag: String get() = if (MemberData.isBeautyMember()) "Y" else "N"

    val hashedMemberId: String get() {
        if (!MemberData.isLogin()) return ""
        val memberId = MemberData.getId()
        if (memberId.isNullOrEmpty()) return ""
        return try {
            // SNS users get a prefix before hashing, so an SNS id "abc" is hashed as "SNS_abc" and
            // a regular id "abc" as "abc"; the same id therefore hashes differently for the two
            // account kinds.
            val rawId = if (MemberData.isSnsUser()) "SNS_$memberId" else memberId
            // A missing hash algorithm is caught below and gives "", the same result as a
            // logged-out or id-less member.
            HashUtils.sha512Hex(rawId)!!
        } catch (_: NoSuchAlgorithmException) {
            ""
        }
    }
}
