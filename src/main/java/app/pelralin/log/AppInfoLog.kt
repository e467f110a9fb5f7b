/*
 * Builds the app-and-device part of a payload, which BaseLog.buildCommonJson then extends with the
 * common fields. AppOpenLog reuses it without adding anything.
 */
package app.pelralin.log

import app.pelralin.CollectOption
import app.pelralin.PelraLinClient
import org.json.JSONException
import org.json.JSONObject

// Log carrying app and device details, used for app open.
open class AppInfoLog(logType: LogType, client: PelraLinClient, enabled: Boolean) :
    BaseLog(logType, client, enabled) {

    @Throws(JSONException::class)
    override fun buildPayload(): JSONObject {
        val deviceInfo = client.deviceInfo
        // A LinkedHashMap keeps insertion order, so the JSON keys follow this list and the
        // optional identifiers come last. webview_ua is always sent empty.
        val json = linkedMapOf<String, Any?>(
            "last_boot_ts" to deviceInfo.bootTimeMillis,
            "screen_size" to deviceInfo.screenSize,
            "language" to deviceInfo.language,
            "webview_ua" to "",
            "build" to deviceInfo.appVersionCode,
            "bundle_id" to deviceInfo.packageName,
            "storage_size" to deviceInfo.totalStorageBytes,
            "first_open_yn" to deviceInfo.isFirstOpen
        )
        // ssaid and adid are added only when the client's loggingOptions allow them. idfv is added
        // whenever appSetId is non-empty, with no option check.
        if (client.loggingOptions.contains(CollectOption.COLLECT_ANDROIDID)) {
            json["ssaid"] = deviceInfo.androidId
        }
        if (client.loggingOptions.contains(CollectOption.COLLECT_ADID)) {
            json["adid"] = client.adId
        }
        if (client.appSetId.isNotEmpty()) {
            json["idfv"] = client.appSetId
        }

        return JSONObject(json)
    }
}
