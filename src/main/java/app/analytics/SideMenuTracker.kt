/*
 * Sends side menu screen-view events through a new AnalyticsLogger on each call. logSideMenuCode
 * builds the screen name from the caller's code. logSettingsScreen uses a fixed name, the same one
 * MarketingConsentTracker puts in its click events. Both share the breadcrumb and content group
 * and write null view event code and name. Exceptions are passed to AppLog.logException and
 * swallowed.
 */
package app.analytics

import android.os.Bundle
import app.analytics2.AnalyticsTracker
import app.analytics3.AnalyticsLogger
import app.util.AppLog

/**
 * 사이드 메뉴 화면 로그 트래킹
 */
class SideMenuTracker {
    private constructor()

    companion object {
        @JvmField
        val instance = SideMenuTracker()

        @JvmStatic
        fun logSideMenuCode(code: String) {
            try {
                // For code "X" the screen name becomes "Side Menu^X"; the code is inserted
                // unchanged.
                val screenName = "Side Menu^$code"

                // base configure
                val bundle = Bundle()
                bundle.putString(AnalyticsTracker.EVENT_TYPE_KEY, AnalyticsTracker.SCREEN_VIEW_EVENT)
                bundle.putString("screen_name", screenName)
                bundle.putString("page_bread", "HOME > MYPAGE")
                bundle.putString("content_group", "MY")
                // Both view event keys are written with null values, so the keys are present in
                // the bundle rather than absent.
                bundle.putString("view_event_code", null)
                bundle.putString("view_event_name", null)

                // logging
                AnalyticsLogger().sendBundle(bundle)
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        @JvmStatic
        fun logSettingsScreen() {
            try {

                // base configure
                val bundle = Bundle()
                bundle.putString(AnalyticsTracker.EVENT_TYPE_KEY, AnalyticsTracker.SCREEN_VIEW_EVENT)
                bundle.putString("screen_name", "Side Menu^설정")
                bundle.putString("page_bread", "HOME > MYPAGE")
                bundle.putString("content_group", "MY")
                bundle.putString("view_event_code", null)
                bundle.putString("view_event_name", null)

                // logging
                AnalyticsLogger().sendBundle(bundle)
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }
}
