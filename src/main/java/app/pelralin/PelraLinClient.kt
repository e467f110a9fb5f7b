package app.pelralin

import android.content.Context
import android.os.SystemClock
import android.preference.PreferenceManager
import app.event.SamplingConfig
import app.pelralin.log.LogType
import app.telemetry.DeviceIdGenerator
import app.telemetry.DeviceInfo
import app.telemetry.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.melvadex.innisfreeapp.R
import java.util.UUID

/**
 * The state every part of the SDK reads: service, collector URL, ids, session and device details.
 * One per process; init fills it before the tracker is built.
 */
class PelraLinClient private constructor() {
    lateinit var context: Context
        private set
    lateinit var deviceInfo: DeviceInfo
        private set
    var serviceId: String = ""
        private set
    // The collector URL comes from the app's settings (res/values/sdk.xml).
    var serviceUrl: String = ""
        private set
    var loggingOptions: Set<CollectOption> = emptySet()
        private set
    var installationId: String = ""
        private set
    var sessionId: String = ""
        private set
    var startElapsed: Long = 0L
        private set
    @Volatile
    var adId: String = ""
        private set
    @Volatile
    var appSetId: String = ""
        private set
    var userId: String = ""
    var memberIdNo: String = ""
    var userProperty: String = ""

    private val customParams = mutableMapOf<String, String>()
    // This build is the internal SDK ("app"), not the extended one ("app.ext").
    private val extended = false
    @Volatile
    private var iabAllowed = true

    fun init(context: Context, serviceId: String, loggingOptions: Set<CollectOption>, phase: Phase) {
        this.context = context
        this.serviceId = serviceId
        this.loggingOptions = loggingOptions
        this.serviceUrl = context.getString(R.string.pelralin_collector_url)
        this.installationId = DeviceIdGenerator.getClientId(context)
        this.deviceInfo = DeviceInfo(context)
        refreshSessionId()
        Logger.debugIfEnabled(TAG, "client ready (${phase.getName()}) : $serviceUrl")
    }

    fun isExtended(): Boolean = extended

    fun getCustomParams(): Map<String, String> = customParams

    fun refreshSessionId() {
        sessionId = UUID.randomUUID().toString().replace("-", "")
        startElapsed = SystemClock.elapsedRealtime()
    }

    /**
     * The device's bucket (0..99 from its installation id) against the rates of the last heartbeat
     * answer.
     */
    fun isSampled(type: LogType, eventName: String? = null): Boolean =
        SamplingConfig(DeviceIdGenerator.shardOf(installationId)).shouldSample(type, eventName)

    /**
     * Blocking: runs on a worker thread. A limited or missing ad id leaves it empty.
     */
    fun updateAdId() {
        if (!loggingOptions.contains(CollectOption.COLLECT_ADID) || !iabAllowed) return
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            adId = if (info.isLimitAdTrackingEnabled) "" else (info.id ?: "")
        } catch (e: Throwable) {
            Logger.debugIfEnabled(TAG, "ad id unavailable : $e")
        }
    }

    /**
     * Calls back once the app set id lookup ends, whether it found one or not.
     */
    fun fetchAppSetId(onDone: () -> Unit) {
        try {
            AppSet.getClient(context).appSetIdInfo.addOnCompleteListener { task ->
                if (task.isSuccessful) appSetId = task.result?.id ?: ""
                onDone()
            }
        } catch (e: Exception) {
            Logger.debugIfEnabled(TAG, "app set id unavailable : $e")
            onDone()
        }
    }

    /**
     * With COLLECT_IAB, the IAB TCF consent the app's CMP stored decides whether the ad id may be
     * collected: where GDPR applies, purpose 1 must be consented.
     */
    fun validateIabCollection() {
        if (!loggingOptions.contains(CollectOption.COLLECT_IAB)) {
            iabAllowed = true
            return
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0) == 1
        val purposes = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
        iabAllowed = !gdprApplies || purposes.startsWith("1")
    }

    fun enforceIabCollection() {
        if (!iabAllowed) adId = ""
    }

    fun checkIabCollection() {
        validateIabCollection()
        enforceIabCollection()
    }

    companion object {
        private val TAG = PelraLinClient::class.java.simpleName

        @JvmStatic
        val instance = PelraLinClient()
    }
}
