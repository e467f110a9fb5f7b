/*
 * A session-start log whose own payload is empty. Everything it sends comes from the common fields
 * of BaseLog.buildCommonJson, under LogType.SESSION_START.
 */
package app.pelralin.log

import app.pelralin.PelraLinClient
import org.json.JSONException
import org.json.JSONObject

class SessionStartLog(client: PelraLinClient) : BaseLog(
    LOG_TYPE,
    client,
    true
) {
    @Throws(JSONException::class)
    override fun buildPayload(): JSONObject {
        val json = linkedMapOf<String, Any>()
        return JSONObject(json)
    }

    companion object {
        private val LOG_TYPE = LogType.SESSION_START
    }
}
