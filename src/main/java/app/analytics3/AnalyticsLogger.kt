/*
 * Building an instance reports the current member's profile to AnalyticsTracker at once, filling a
 * UserInfo from MemberInfo fields. Any exception while building or sending the profile is caught
 * and dropped, so construction does not fail because of it. sendBundle later forwards event
 * bundles to the same tracker with the app context.
 */
package app.analytics3

import android.os.Bundle
import app.analytics2.AnalyticsTracker
import app.member.MemberInfo
import app.member.UserInfo
import com.melvadex.innisfreeapp.App

class AnalyticsLogger() {
    /**
     * This runs on every construction, so each new instance sends the profile again.
     */
    init {
        sendUserInfo()
    }

    private fun sendUserInfo() {
        try {
            val userInfo =
                UserInfo().apply {
                    customerProfileNumber = MemberInfo.hashedMemberId
                    // Only a flag goes here: "Y" when totMemberUcstmId is non-empty, else "N". The
                    // id itself goes into loginIdGcid.
                    customerProfileId = if (MemberInfo.totMemberUcstmId.isNotEmpty()) "Y" else "N"
                    beautypointUser = MemberInfo.beautyMemberFlag
                    loginStatus = MemberInfo.loginFlag
                    loginType = MemberInfo.autoLoginType
                    yearOfBirth = MemberInfo.birthDateOrUnknown
                    age = calculateAge(MemberInfo.birthDateOrUnknown.take(4))
                    gender = normalizeGender(MemberInfo.genderCode)
                    customerLevel = MemberInfo.gradeLabel
                    loginIdGcid = MemberInfo.totMemberUcstmId
                    loginIdCid = MemberInfo.hashedMemberId
                    subscription = "N"
                    employee = MemberInfo.employeeFlag
                }
            AnalyticsTracker.sendUserInfo(
                context = App.context,
                userInfo = userInfo,
            )
        } catch (e: Exception) {
        }
    }

    fun sendBundle(bundle: Bundle?) {
        bundle?.let {
            AnalyticsTracker.trackBundle(
                context = App.context,
                bundle = bundle,
            )
        }
    }
}
