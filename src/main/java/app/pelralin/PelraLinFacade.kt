/*
 * A static, Java-callable entry point that forwards to PelraLin's companion. It fixes the collect
 * options to ad id and Android id and leaves the HTTP client null, so the default network client
 * is used. setInflow records an app-link open with its click ids.
 */
package app.pelralin

import android.content.Context
import android.net.Uri
import app.pelralin.PelraLin.TrackerCompanion
import app.telemetry.Logger
import app.telemetry.PreferenceStore

class PelraLinFacade {

    companion object FacadeCompanion {
        private val tag = PelraLinFacade::class.java.simpleName
        @JvmStatic
        @Synchronized
        fun initialize(
            context: Context?,
            serviceId: String?,
            phase: Phase,
        ) {
            // Passing null makes PelraLin build an HttpNetworkClient.
            TrackerCompanion.initialize(
                context,
                serviceId,
                phase,
                setOf(CollectOption.COLLECT_ADID, CollectOption.COLLECT_ANDROIDID),
                null
            )
        }
        @JvmStatic
        @Synchronized
        fun setLoggingEnabled(isLoggingEnabled: Boolean) {
            TrackerCompanion.setLoggingEnabled(isLoggingEnabled)
        }

        /**
         * The app feeds its foreground start and stop here: a new session and heartbeat on start,
         * the session end on stop.
         */
        @JvmStatic
        fun onActivityStart(activityName: String) {
            TrackerCompanion.onActivityStart(activityName)
        }

        @JvmStatic
        fun onActivityStop(activityName: String) {
            TrackerCompanion.onActivityStop(activityName)
        }

        /**
         * A null URI is ignored without logging; a URI sent before initialize is dropped with an
         * error.
         */
        @JvmStatic
        fun setInflow(inflowUri: Uri?) {
            if (inflowUri != null) {
                val tracker = TrackerCompanion
                if (tracker.isInitialized()) {
                    Logger.debugIfEnabled(tag, "setInflow API called successfully. (inflow uri - [" + inflowUri.toString() + "])")
                    // Saved before the conversion, which reads the stored click-id params into
                    // attribution_info.
                    PreferenceStore.saveClickIds(inflowUri)
                    tracker.trackConversionEvent("app_open", appLinkUrl = inflowUri.toString())
                } else {
                    Logger.error(tag, "PelraLin SDK is not initialized.")
                }
            }
        }
    }
}
