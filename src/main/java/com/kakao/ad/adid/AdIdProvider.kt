/*
 * Supplies the advertising id and the limit-ad-tracking flag to a callback, and keeps both in
 * PreferenceManager along with the time of the last fetch. If that time is under five minutes old,
 * the stored pair is returned at once. Otherwise one DefaultExecutor task queries
 * AdvertisingIdClient and posts the store step. A second task waits on a shared latch for up to
 * five seconds and then posts the callback.
 */
package com.kakao.ad.adid

import android.content.Context
import android.os.RemoteException
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.kakao.ad.core.DefaultExecutor
import com.kakao.ad.core.PreferenceManager
import com.kakao.ad.log.Logger
import com.kakao.ad.report.KakaoAdLogger
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal object AdIdProvider {
    /**
     * Read from preferences on every access, with no copy in memory. It is zero when unset, so the
     * first call always fetches.
     */
    private var cachedTime: Long
        get() = PreferenceManager.getLong(KEY_CACHED_TIME, 0L)
        set(value) = PreferenceManager.set(KEY_CACHED_TIME, value)
    private var adId: String?
        get() = PreferenceManager.getString(KEY_ADID, null)
        set(value) = PreferenceManager.set(KEY_ADID, value)
    /**
     * Defaults to true when nothing is stored, so an unknown state reads as limited.
     */
    private var isLimited: Boolean
        get() = PreferenceManager.getBoolean(KEY_LIMITED, true)
        set(value) = PreferenceManager.set(KEY_LIMITED, value)

    fun fetchAdId(context: Context, callback: (String?, Boolean) -> Unit) {
        // Example: a cachedTime of 0 gives the full epoch millis, far over 300000, so a fetch
        // runs. A negative gap after a clock change also falls outside the range and fetches.
        val sinceLastCached = System.currentTimeMillis() - cachedTime
        // Reload the advertising id when the cached value is older than five minutes.
        if (sinceLastCached !in 0L..300000L) {
            val latch = CountDownLatch(1)
            DefaultExecutor.execute {
                val adInfo = try {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: ClassNotFoundException) {
                    Logger.w(
                        "Failed to get advertising id: " +
                            "Could not find Google Play services API class."
                    )
                    null
                } catch (t: Throwable) {
                    when {
                        t.isPlayServicesUnavailable() -> {
                            Logger.w(
                                "Failed to get advertising id: " +
                                    "Google Play services is not available."
                            )
                        }
                        else -> {
                            Logger.w("Failed to get advertising id: $t")
                            if (!t.isRetryable()) {
                                KakaoAdLogger.getInstance().error(RuntimeException("Failed to get advertising id", t))
                            }
                        }
                    }
                    null
                }
                DefaultExecutor.post {
                    // Stamped even when adInfo is null, so a failed fetch is not retried until
                    // five minutes pass.
                    cachedTime = System.currentTimeMillis()
                    if (adInfo != null) {
                        adId = adInfo.id
                        isLimited = adInfo.isLimitAdTrackingEnabled
                    }
                    latch.countDown()
                }
            }
            DefaultExecutor.execute {
                // On timeout the callback still fires with whatever is stored at that moment. That
                // may be the older id, or null with true.
                latch.await(5, TimeUnit.SECONDS)
                DefaultExecutor.post {
                    callback(adId, isLimited)
                }
            }
        } else {
            callback(adId, isLimited)
        }
    }

    private fun Throwable.isPlayServicesUnavailable(): Boolean {
        return try {
            // The check is wrapped so that an error while resolving the Play services class yields
            // false rather than escaping.
            this is GooglePlayServicesNotAvailableException
        } catch (t: Throwable) {
            false
        }
    }

    private fun Throwable.isRetryable(): Boolean {
        // These failures are only logged. Any other throwable that reaches this point is also
        // reported to KakaoAdLogger.
        return this is IOException || this is RemoteException || this is TimeoutException
    }

    private const val KEY_CACHED_TIME = "kakao_ad_tracker_cached_time"
    private const val KEY_ADID = "kakao_ad_tracker_adid"
    private const val KEY_LIMITED = "kakao_ad_tracker_limited"
}
