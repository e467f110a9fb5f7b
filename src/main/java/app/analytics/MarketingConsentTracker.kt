/*
 * Records a marketing consent click. logConsent fills a Bundle with the settings screen context,
 * copies it, and adds the click-event type, category, action and the caller's label. It then sends
 * the copy through a new AnalyticsLogger. Any exception while building or sending goes to
 * AppLog.logException and is not rethrown, so callers need no error handling.
 */
package app.analytics

import android.os.Bundle
import app.analytics2.AnalyticsTracker
import app.analytics3.AnalyticsLogger
import app.util.AppLog

/**
 * 마케팅 로그 트래킹
 */
class MarketingConsentTracker {
    private constructor()

    companion object {
        @JvmField
        val instance = MarketingConsentTracker()

        @JvmStatic
        fun logConsent(label: String?) {
            try {
                // base configure
                val bundle = Bundle()
                bundle.putString("screen_name", "Side Menu^설정")
                bundle.putString("page_bread", "HOME > MYPAGE")
                bundle.putString("content_group", "MY")

                // 기본 정보를 복사한 이벤트 번들
                val eventBundle = Bundle(bundle)
                eventBundle.putString(AnalyticsTracker.EVENT_TYPE_KEY, AnalyticsTracker.AP_CLICK_EVENT)
                eventBundle.putString(AnalyticsTracker.eventCategoryKey, "MARKETING")
                eventBundle.putString(AnalyticsTracker.eventActionKey, "CONSENT")
                // A null label is stored as a null entry under the label key, not skipped.
                eventBundle.putString(AnalyticsTracker.eventLabelKey, label)

                // logging
                AnalyticsLogger().sendBundle(eventBundle)
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }
}
