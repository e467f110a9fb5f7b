/*
 * Builds the JSON that every PelraLin log sends. buildCommonJson takes the subclass payload from
 * buildPayload, adds device, app, user and session fields, and stamps a log_id; toBytes encodes
 * the result as UTF-8. The log_id number is drawn once per instance from a counter shared by all
 * instances, so rebuilding the same log reuses its number. A JSONException makes the build return
 * null, and a number drawn during that call is handed back.
 */
package app.pelralin.log

import app.pelralin.PelraLinClient
import app.telemetry.NetworkTypeDetector
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base for PelraLin logs: a subclass payload merged with common device and session fields. The
 * sequence counter is shared by every log instance.
 */
abstract class  BaseLog protected constructor(
    logType: LogType,
    client: PelraLinClient,
    enabled: Boolean
) {
    private val timestamp = System.currentTimeMillis()
    /**
     * -1 means no number has been drawn yet. The first call that reaches the log_id step assigns
     * one, and later calls keep it.
     */
    private var logId = -1

    val client: PelraLinClient
    private val logType: LogType

    val enabled: Boolean

    init {
        this.client = client
        this.logType = logType
        this.enabled = enabled
    }

    @Throws(JSONException::class)
    protected abstract fun buildPayload(): JSONObject
    /**
     * Synchronized on the instance, so two threads building the same log cannot both draw a number
     * for it. Different instances still share the atomic counter.
     */
    @Synchronized
    fun buildCommonJson(): JSONObject? {
        var drewLogId = false
        try {
            val appContext = client.context
            val deviceInfo = client.deviceInfo
            val json = buildPayload() ?: JSONObject()
            json.put("sdk_type", if (client.isExtended()) "app.ext" else "app")
            json.put("sdk_ver", "1.0.0")
            json.put("service_id", client.serviceId)

            // common fields
            json.put("log_name", logType.logName)
            json.put("schema_ver", logType.schemaVersion())
            // client_ts never goes below a fixed minimum
            json.put(
                "client_ts",
                java.lang.Long.max(System.currentTimeMillis(), 2222222222L)
            )
            json.put("timezone", TimeZone.getDefault().id)
            json.put("os", "Android")
            json.put("os_ver", deviceInfo.osVersion)
            json.put("device_type", deviceInfo.screenLayout)
            json.put("device_model", deviceInfo.deviceModel)
            json.put("device_id", client.installationId)
            json.put(
                "network_type",
                NetworkTypeDetector.getNetworkType(appContext)
            )
            json.put("app_ver", deviceInfo.appVersionName)
            json.put("mcc_mnc", deviceInfo.simOperator)

            // Empty user, member and property strings are left out of the JSON instead of being
            // sent as empty values.
            if (client.userId.length > 0) json.put("user_id", client.userId)
            if (client.memberIdNo.length > 0) json.put(
                "mbr_id_no",
                client.memberIdNo
            )
            if (client.userProperty.length > 0) json.put(
                "user_prop",
                client.userProperty
            )
            if (logId < 0) {
                logId = sequence.incrementAndGet()
                drewLogId = true
            }
            // log_id is the session ID, a dot, then the number padded to six digits. For example,
            // session abc with number 42 gives abc.000042.
            json.put("log_id", client.sessionId + "." + logId.toString().padStart(6, '0'))
            // Once 99999 or more has been handed out, the counter goes back to 0, so the next
            // number is 1. Only a draw that is still the latest resets it.
            if (logId >= 99999) sequence.compareAndSet(logId, 0)
            return json
        } catch (ignored: JSONException) {
        }
        // Gives back a number drawn in this call by decrementing the shared counter, so a failed
        // build does not use one up.
        if (drewLogId) sequence.decrementAndGet()
        return null
    }

    fun toBytes(): ByteArray? {
        val json = buildCommonJson()
        return json?.toString()?.toByteArray(Charset.forName("utf-8"))
    }

    companion object {
        /**
         * Shared by every BaseLog instance in the process. It starts at 0, so the first log_id
         * number is 1.
         */
        private val sequence: AtomicInteger = AtomicInteger()
    }
}
