package app.analytics2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import app.analytics.web.AnalyticsWebInterface
import app.analytics3.AnalyticsLogger
import app.member.MemberInfo
import app.member.UserInfo
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * App analytics on Firebase Analytics: tracker bundles become events, member info becomes the user
 * id and user properties, and web views get the JS interface that forwards the page's calls.
 */
object AnalyticsTracker {
    /** The bundle key naming the event to log; the other keys are its parameters. */
    const val EVENT_TYPE_KEY = "event_type"
    const val SCREEN_VIEW_EVENT = FirebaseAnalytics.Event.SCREEN_VIEW
    const val AP_CLICK_EVENT = "ap_click"
    const val eventCategoryKey = "event_category"
    const val eventActionKey = "event_action"
    const val eventLabelKey = "event_label"

    /** The name pages call it by: window.AnalyticsWebInterface.logEvent(name, jsonParams). */
    const val WEB_INTERFACE_NAME = "AnalyticsWebInterface"

    /**
     * Logs the bundle as the event its EVENT_TYPE_KEY names. A bundle without one names no event
     * and is dropped.
     */
    @JvmStatic
    fun trackBundle(context: Context, bundle: Bundle) {
        val eventName = bundle.getString(EVENT_TYPE_KEY) ?: return
        val params = Bundle(bundle)
        params.remove(EVENT_TYPE_KEY)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }

    /**
     * Stores the member's tagging properties and sets them as the user properties; the hashed
     * member code is the user id (none when logged out).
     */
    @JvmStatic
    fun sendUserInfo(context: Context, userInfo: UserInfo) {
        MemberInfo.applyMemberProperties(context, userInfo)
        val analytics = FirebaseAnalytics.getInstance(context)
        analytics.setUserId(userInfo.loginIdCid?.ifEmpty { null })
        val properties = linkedMapOf(
            "age" to userInfo.age,
            "beautypoint_user" to userInfo.beautypointUser,
            "customer_level" to userInfo.customerLevel,
            "gender" to userInfo.gender,
            "login_status" to userInfo.loginStatus,
            "login_type" to userInfo.loginType,
            "customer_profile_id" to userInfo.customerProfileId,
            "customer_profile_number" to userInfo.customerProfileNumber,
            "year_of_birth" to userInfo.yearOfBirth,
            "is_employee" to userInfo.employee,
            "is_membership_plus" to userInfo.membershipPlus,
            "login_id_gcid" to userInfo.loginIdGcid,
            "login_id_cid" to userInfo.loginIdCid,
            "Subscription" to userInfo.subscription
        )
        for ((name, value) in properties) analytics.setUserProperty(name, value)
    }

    /** Sends the member info as it stands now (the logger sends it when built). */
    @JvmStatic
    fun updateUserProperties(context: Context) {
        AnalyticsLogger()
    }

    @SuppressLint("JavascriptInterface")
    @JvmStatic
    fun injectWebView(webView: WebView) {
        webView.addJavascriptInterface(AnalyticsWebInterface(webView.context), WEB_INTERFACE_NAME)
    }
}
