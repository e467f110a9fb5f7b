/*
 * Builds a conversion-event log from the event name and params payload of EventLogBase, with no
 * tags. It adds the app build details, the app link and install referrer, and the same optional
 * identifiers that AppInfoLog adds.
 */
package app.pelralin.log

import app.pelralin.CollectOption
import app.pelralin.PelraLinClient
import org.json.JSONException
import org.json.JSONObject

class ConversionEventLog(
    client: PelraLinClient,
    enabled: Boolean,
    private val eventName: String,
    private val params: Map<String, Any>?,
    private val appLink: String?,
    private val installRef: String?
) : EventLogBase(
    LOG_TYPE,
    client,
    enabled,
    eventName,
    params,
    null
) {
    @Throws(JSONException::class)
    override fun buildPayload(): JSONObject {
        val json = super.buildPayload()
        val deviceInfo = client.deviceInfo
        json.put("last_boot_ts", deviceInfo.bootTimeMillis)
        json.put("build", deviceInfo.appVersionCode)
        json.put("bundle_id", deviceInfo.packageName)
        // JSONObject.put with a null value removes the key, so app_link and install_ref appear
        // only when they are non-null.
        json.put("app_link", this.appLink)
        json.put("install_ref", this.installRef)
        if (client.loggingOptions.contains(CollectOption.COLLECT_ANDROIDID)) {
            json.put("ssaid", deviceInfo.androidId)
        }
        if (client.loggingOptions.contains(CollectOption.COLLECT_ADID)) {
            json.put("adid", client.adId)
        }
        if (client.appSetId.isNotEmpty()) {
            json.put("idfv", client.appSetId)
        }
        return json
    }

    /**
     * Returns the constructor's name for the parent's buildPayload to read; without this override
     * the parent version throws.
     */
    override fun getEventName(): String {
        return eventName
    }

    companion object {
        private val LOG_TYPE = LogType.CONVERSION_EVENT
    }
}
