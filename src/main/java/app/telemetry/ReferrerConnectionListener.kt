/*
 * Handles the setup result of the InstallReferrerClient that InstallReferrerFetcher starts. On OK
 * it reads the referrer details, closes the connection, saves the details through PreferenceStore
 * and passes them to the callback. Every other response code reports null and saves nothing, so a
 * later fetch tries again.
 */
package app.telemetry

import app.telemetry.InstallReferrerFetcher.InstallReferrerCallback
import app.telemetry.InstallReferrerFetcher.InstallReferrerInfo
import app.telemetry.InstallReferrerFetcher.tag
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlin.jvm.internal.Ref

internal class ReferrerConnectionListener(
    private val clientRef: Ref.ObjectRef<InstallReferrerClient>,
    private val callback: InstallReferrerCallback
) : InstallReferrerStateListener {
    /**
     * Only logs, and a disconnect does not call the callback.
     */
    override fun onInstallReferrerServiceDisconnected() {
        Logger.debugIfEnabled(tag, "onInstallReferrerServiceDisconnected")
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                Logger.debugIfEnabled(tag, "InstallReferrerClient.InstallReferrerResponse.OK")
                // The details are read before endConnection, because they come from the connected
                // service.
                val response = clientRef.element.installReferrer

                val referrer = response.installReferrer
                // Both timestamps are in seconds and are stored without conversion, so
                // InstallReferrerInfo holds seconds on this path.
                val referrerClickTime = response.referrerClickTimestampSeconds
                val installTimestamp = response.installBeginTimestampSeconds

                clientRef.element.endConnection()

                val referrerInfo = InstallReferrerInfo(referrer, referrerClickTime, installTimestamp)
                // Saving before the callback means the fetched flag is already set by the time the
                // caller runs.
                PreferenceStore.saveInstallReferrer(referrerInfo)

                callback.onReferrerResult(referrerInfo)
            }

            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                Logger.error(tag, "InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                callback.onReferrerResult(null)
            }

            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                Logger.error(tag, "InstallReferrerResponse.SERVICE_UNAVAILABLE")
                callback.onReferrerResult(null)
            }

            else -> callback.onReferrerResult(null)
        }
    }
}
