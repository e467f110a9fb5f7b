/*
 * Runs a process-wide tracker: initialize checks the service id, runs PelraLinClient.init, then
 * builds one PelraLin whose constructor wires an EventSender, a HeartbeatTimer and an
 * EventDispatcher to the client's serviceUrl. Activity start and stop calls start the sender,
 * dispatcher and heartbeat and queue session logs, or, when the client is extended, look up the ad
 * id and send a one-time first-adid conversion. trackConversionEvent merges caller data with a
 * random event key, a timestamp and stored click-id attribution before queueing. The nullable
 * instance serves as the initialized flag, and the @Synchronized companion methods share the
 * companion's lock.
 */
package app.pelralin

import android.content.Context
import android.text.TextUtils
import app.network.HttpClient
import app.network.HttpNetworkClient
import app.pelralin.log.AppOpenLog
import app.pelralin.log.BaseLog
import app.pelralin.log.ConversionEventLog
import app.pelralin.log.EventLogBase
import app.pelralin.log.LogType
import app.pelralin.log.SessionEndLog
import app.pelralin.log.SessionStartLog
import app.telemetry.InstallReferrerFetcher.InstallReferrerCallback
import app.telemetry.InstallReferrerFetcher
import app.telemetry.InstallReferrerFetcher.InstallReferrerInfo
import app.telemetry.Logger
import app.telemetry.PreferenceStore
import app.tracker.EventDispatcher
import app.tracker.EventSender
import app.tracker.HeartbeatTimer
import java.util.UUID
import kotlin.concurrent.thread

internal class PelraLin private constructor(private val context: Context, private val httpClient: HttpClient) {
    private val eventSender: EventSender
    private val eventDispatcher: EventDispatcher
    private val heartbeatSender: HeartbeatTimer

    init {
        // Read from PelraLinClient when the tracker is built, so client.init must run first.
        // initialize() keeps that order.
        val collectUrl = PelraLinClient.instance.serviceUrl
        Logger.info(tag, "using collector " + collectUrl)

        // Every queued log reaches the network through this sender, which the dispatcher below
        // wraps.
        eventSender = EventSender(
            context,
            collectUrl,
            "",
            httpClient
        )
        Logger.infoIfEnabled(tag, "event delivery is started.")
        // The heartbeat shares the collector URL and HTTP client with the event sender; only this
        // path argument differs.
        val heartbeatAddr = "/heartbeat"
        heartbeatSender = HeartbeatTimer(
            context,
            collectUrl,
            heartbeatAddr,
            httpClient
        )
        Logger.infoIfEnabled(tag, "heartbeat delivery is started.")

        // Built last because it takes the already-built eventSender.
        eventDispatcher = EventDispatcher(context, eventSender)
        Logger.infoIfEnabled(tag, "event dispatcher is started.")
    }

    /**
     * Enqueue failures are caught and logged, so a tracking call never throws into the app; the
     * log is dropped.
     */
    private fun offerEventToDispatcher(log: BaseLog) {
        try {
            eventDispatcher.enqueue(log)
        } catch (e: Exception) {
            Logger.error(tag, "failed to offer event to dispatcher.", e)
        }
    }

    companion object TrackerCompanion {
        private val tag = PelraLin::class.java.simpleName

        /**
         * Stays null until initialize gets through construction, and is reset to null if that step
         * throws; isInitialized only tests this field.
         */
        private var instance: PelraLin? = null
        /**
         * Limits are inclusive: 100 characters passes and 101 fails.
         */
        private val maxServiceIdLength = 100
        private val maxLogNameLength = 100

        /**
         * This is called from the ad id thread in onActivityStart and from onActivityStop, so the
         * lock keeps the check-then-set of the adid flag from running twice at once.
         */
        @Synchronized
        private fun sendFirstAdid() {
            if (!PreferenceStore.isAdidCollected() && PelraLinClient.instance.adId.isNotEmpty()) {
                trackConversionEvent("app_first_adid")
                // The flag is set once the call returns, whether or not sampling passed the event.
                PreferenceStore.setAdidCollected(true)
            }
        }

        /**
         * Rejects empty names and names over 100 characters, then allows only letters, digits,
         * underscore, dot and hyphen; for example "app_first_open" passes and "my event" fails on
         * the space.
         */
        private fun isValidLogName(logName: String): Boolean {
            if (TextUtils.isEmpty(logName) || logName.length > maxLogNameLength) {
                Logger.error(
                    tag,
                    "log name length is too long or empty. (0~${maxLogNameLength})"
                )
                return false
            }
            val pattern = "^[a-zA-Z0-9_.-]*$"
            if (!Regex(pattern).matches(logName)) {
                Logger.error(tag, "log name has invalid character. ($logName)")
                return false
            }
            return true
        }

        /**
         * Bad names are dropped after an error log; if the tracker is not initialized, the event
         * is dropped with no log.
         */
        private fun submitEvent(log: EventLogBase) {
            val name = log.getEventName()
            if (!isValidLogName(name)) return

            if (isInitialized()) {
                instance?.offerEventToDispatcher(log)
            }
        }

        /**
         * Its only action, when initialized, is PelraLinClient.checkIabCollection.
         */
        @Synchronized
        fun flush() {
            if (isInitialized()) {
                PelraLinClient.instance.checkIabCollection()
            }
        }

        fun setLoggingEnabled(isLoggingEnabled: Boolean) {
            Logger.setEnabled(isLoggingEnabled)
        }

        fun isInitialized(): Boolean {
            return instance != null
        }

        /**
         * The session id is refreshed before anything is started or queued, so the session-start
         * log is created after the refresh. Any exception falls through to onActivityStop, which
         * re-enters the same companion lock and stops the heartbeat; the "started" message is
         * logged even then.
         */
        @Synchronized
        fun onActivityStart(activityName: String) {
            Logger.infoIfEnabled(tag, "START PelraLin : activity=$activityName")
            if (!isInitialized()) {
                return
            }
            try {
                val client = PelraLinClient.instance
                client.refreshSessionId()

                instance?.eventSender?.start()
                instance?.eventDispatcher?.start()

                // Extended clients send no session-start log here; the IAB check and session log
                // run only in the other branch.
                if (client.isExtended()) {
                    // Ad id lookup runs on a background thread
                    thread {
                        client.updateAdId()
                        sendFirstAdid()
                    }
                } else {
                    client.validateIabCollection()
                    if (client.isSampled(LogType.SESSION_START)) {
                        instance?.offerEventToDispatcher(
                            SessionStartLog(client)
                        )
                    }
                }
                instance?.heartbeatSender?.start()
            } catch (e: Exception) {
                Logger.error(tag, "failed to start PelraLin.", e)
                onActivityStop()
            }
            Logger.infoIfEnabled(tag, "PelraLin is started.")
        }

        /**
         * Stops only the heartbeat; the sender and dispatcher started in onActivityStart are left
         * running.
         */
        @Synchronized
        fun onActivityStop(activityName: String = "") {
            Logger.infoIfEnabled(tag, "STOP PelraLin : activity=$activityName")
            if (!isInitialized()) {
                return
            }
            try {
                val client = PelraLinClient.instance
                if (client.isExtended()) {
                    // Gives the first-adid event another try, in case the ad id was not yet known
                    // when onActivityStart ran.
                    sendFirstAdid()
                } else {
                    client.enforceIabCollection()
                    if (client.isSampled(LogType.SESSION_END)) {
                        instance?.offerEventToDispatcher(
                            SessionEndLog(client)
                        )
                    }
                }
                instance?.heartbeatSender?.stop()
            } catch (e: Exception) {
                Logger.error(tag, "failed to stop PelraLin. ", e)
            }
            Logger.infoIfEnabled(tag, "PelraLin is stopped.")
        }
        /**
         * Not synchronized and not gated on initialization until submitEvent; sampling is checked
         * first, so an unsampled type costs no further work.
         */
        fun trackConversionEvent(
            conversionType: String,
            logData: Map<String, Any>? = null,
            appLinkUrl: String? = null,
            installReferrer: String? = null,
            isCustomEvent: Boolean = true,
        ) {
            if (!PelraLinClient.instance.isSampled(LogType.CONVERSION_EVENT, conversionType)) return

            val clickIdAttributionMap = PreferenceStore.getClickIdParams()

            // A fresh lowercase UUID per call, so each conversion gets its own key even when the
            // same type is sent twice.
            val evtKey = UUID.randomUUID().toString().lowercase()
            // listOfNotNull drops the attribution pair when the stored click-id map is null or
            // empty, so attribution_info is then absent rather than empty.
            val evtKeyInfo = listOfNotNull(
                "evt_ts" to System.currentTimeMillis(),
                "evt_key" to evtKey,
                "evt_source" to "pelralin",
                "type" to "custom.conversion",
                "conv_type" to conversionType,
                if (!clickIdAttributionMap.isNullOrEmpty()) "attribution_info" to clickIdAttributionMap else null
            ).toMap()

            val allLogData = if (logData == null) {
                evtKeyInfo
            } else {
                // In a Kotlin map plus, the right side wins: with logData {"type":"x","price":3},
                // the result keeps price 3 and has type "custom.conversion".
                logData + evtKeyInfo
            }

            submitEvent(
                ConversionEventLog(
                    PelraLinClient.instance,
                    isCustomEvent,
                    conversionType,
                    allLogData,
                    appLinkUrl,
                    installReferrer
                )
            )
        }
        /**
         * The order is: store the application context, return if already initialized, log the
         * banner, check the service id, init the client, build the tracker, then send the app-open
         * events once the app set id callback fires.
         */
        @Synchronized
        fun initialize(
            context: Context?,
            serviceId: String?,
            phase: Phase,
            loggingOptions: Set<CollectOption>,
            customHttpClient: HttpClient?,
        ) {
            if (context == null) {
                Logger.error(tag, "PelraLin initialize fail. Context is null.")
                return
            } else {
                // The application context outlives any Activity passed in and is what the tracker
                // and stores keep.
                val context = context.applicationContext
                if (context != null) {
                    // This runs even on a repeat call, before the already-initialized check.
                    PreferenceStore.init(context)
                    // A second call returns here, so a different service id or phase passed later
                    // has no effect.
                    if (instance != null) {
                        Logger.debugIfEnabled(tag, "PelraLin is already initialized.")
                        return
                    }
                    val versionSuffix = when (PelraLinClient.instance.isExtended()) {
                        true -> "external"
                        false -> "internal"
                    }
                    Logger.info(tag, "-- PelraLin SDK ------------")
                    Logger.info(
                        tag,
                        "- version : 1.0.0 ($versionSuffix)"
                    )
                    Logger.info(tag, "- projectID : ${serviceId ?: "Service ID is empty."}")
                    Logger.info(tag, "- phase : ${phase.getName()}")
                    Logger.info(tag, "- network : ${if (customHttpClient == null) "default" else "custom"}")
                    Logger.info(tag, "---------------------------")

                    if (serviceId == null) {
                        Logger.error(tag, "PelraLin initialize fail. Service ID is null.")
                        return
                    }
                    // Trimming every char up to a space strips spaces and control characters, so "
                    // " fails here.
                    if (serviceId.trim { it <= ' ' }.isEmpty()) {
                        Logger.error(
                            tag, "PelraLin initialize fail. Service ID is invalid."
                        )
                        return
                    }
                    if (serviceId.isEmpty()) {
                        Logger.error(tag, "PelraLin initialize fail. Service ID is empty.")
                        return
                    }

                    if (serviceId.length > maxServiceIdLength) {
                        Logger.error(
                            tag,
                            "PelraLin initialize fail. Service ID exceeds $maxServiceIdLength characters."
                        )
                        return
                    }
                    try {
                        // Initialize Client
                        val client = PelraLinClient.instance
                        // Must run before PelraLin is constructed, because its constructor reads
                        // serviceUrl from this client.
                        client.init(context, serviceId, loggingOptions, phase)
                        // Initialize
                        instance = PelraLin(context, customHttpClient ?: HttpNetworkClient())

                        // The callback reaches the tracker through instance?, so if construction
                        // later failed and reset instance, the app-open log is skipped.
                        client.fetchAppSetId {
                            if (PelraLinClient.instance.isExtended()) {
                                InstallReferrerFetcher.fetchInstallReferrer(
                                    context,
                                    object : InstallReferrerCallback {
                                        override fun onReferrerResult(info: InstallReferrerInfo?) {
                                            // On a first open the extended path sends two
                                            // conversions, app_first_open then app_open, both
                                            // carrying the referrer, which is null if info is
                                            // null.
                                            if (client.deviceInfo.isFirstOpen) {
                                                trackConversionEvent("app_first_open", installReferrer = info?.referrer)
                                            }
                                            trackConversionEvent("app_open", installReferrer = info?.referrer)
                                        }
                                    }
                                )
                            } else {
                                if (client.isSampled(LogType.APP_OPEN)) {
                                    instance?.offerEventToDispatcher(
                                        AppOpenLog(client)
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(tag, "PelraLin initialization is failed. : " + e.message)
                        // client.init may already have run, but leaving instance null keeps every
                        // public call a no-op.
                        instance = null
                    }
                } else {
                    return
                }
            }
        }
    }
}
