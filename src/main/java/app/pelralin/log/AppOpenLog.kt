/*
 * Labels the AppInfoLog payload with LogType.APP_OPEN and always enables it; buildPayload adds
 * nothing to the parent's fields.
 */
package app.pelralin.log

import app.pelralin.PelraLinClient
import org.json.JSONException
import org.json.JSONObject

class AppOpenLog(client: PelraLinClient) : AppInfoLog(
    LOG_TYPE,
    client,
    true
) {
    @Throws(JSONException::class)
    override fun buildPayload(): JSONObject {
        val json = super.buildPayload()


        return json
    }

    companion object {
        private val LOG_TYPE = LogType.APP_OPEN
    }
}
