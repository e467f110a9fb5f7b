package app.pelralin.log

import app.pelralin.PelraLinClient
import android.os.SystemClock
import org.json.JSONException
import org.json.JSONObject

class SessionEndLog(client: PelraLinClient) : BaseLog(
    LOG_TYPE,
    client,
    true
) {
    @Throws(JSONException::class)
    override fun buildPayload(): JSONObject {
        // Whole seconds, truncated: 125900 ms gives 125. Clamped at 0 if the start lies after now.
        // The start is read from the shared PelraLinClient instance, not from the constructor
        // argument.
        val diff = (SystemClock.elapsedRealtime() - PelraLinClient.instance.startElapsed) / 1000
        val json = mapOf("session_duration" to Math.max(0L, diff))
        return JSONObject(json)
    }

    companion object {
        private val LOG_TYPE = LogType.SESSION_END
    }
}
