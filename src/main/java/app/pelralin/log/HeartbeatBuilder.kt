/*
 * Builds the standalone heartbeat JSON from the client's device, session and user fields. Unlike
 * BaseLog, it has no subclass payload, and its log_id is the bare session ID with no sequence
 * suffix.
 */
package app.pelralin.log

import app.pelralin.PelraLinClient
import org.json.JSONObject

class HeartbeatBuilder(
    client: PelraLinClient,
    // for HB Message
    private val sequence: Int
) {
    private val client: PelraLinClient = client

    @Synchronized
    fun buildHeartbeatJson(): JSONObject {
        val deviceInfo = client.deviceInfo
        val json = JSONObject()
        json.put("device_id", client.installationId)
        json.put("os", "Android")
        json.put("os_ver", deviceInfo.osVersion)
        json.put("service_id", client.serviceId)
        json.put("app_ver", deviceInfo.appVersionName)
        json.put("sdk_ver", "1.0.0")
        json.put("log_id", client.sessionId)
        json.put("sdk_type", "app")
        json.put("device_type", deviceInfo.screenLayout)
        // Empty user and member IDs are left out. The user_prop, timezone and network_type fields
        // that BaseLog sends are not part of this message.
        if (client.userId.length > 0) json.put("user_id", client.userId)
        if (client.memberIdNo.length > 0) json.put(
            "mbr_id_no",
            client.memberIdNo
        )

        val logType = LogType.HEARTBEAT
        json.put("log_name", logType.logName)
        json.put("schema_ver", logType.schemaVersion())
        return json
    }
}
