/*
 * Builds the payload shared by event logs: event_name from getEventName, plus tags and parameters.
 * Tags and parameters are each serialised to a JSON string and stored as a string field, not as a
 * nested object. Subclasses supply the name by overriding getEventName.
 */
package app.pelralin.log

import app.pelralin.PelraLinClient
import app.telemetry.Logger
import org.json.JSONException
import org.json.JSONObject

open class EventLogBase(
    logType: LogType,
    client: PelraLinClient,
    enabled: Boolean,
    private val eventName: String,
    private val params: Map<String, Any>?,
    private val tags: MutableMap<String, String>?
) : BaseLog(logType, client, enabled) {
    @Throws(JSONException::class)
    override fun buildPayload(): JSONObject {
        // Null or empty tags and params add no key, so the smallest payload holds only event_name.
        val json : LinkedHashMap<String, Any> = linkedMapOf(
            "event_name" to getEventName()
        )
        if (tags != null) {
            if (!tags.isEmpty()) {
                var tagJSON: String? = null
                try {
                    tagJSON = JSONObject(tags).toString()
                } catch (err: Exception) {
                    Logger.error(
                        "PelraLin.EventLogBase",
                        tags.toString()
                    )
                    err.printStackTrace()
                }

                if (tagJSON != null) {
                    json["svc_tags"] = tagJSON
                }
            }
        }
        if (params != null) {
            if (!params.isEmpty()) {
                var paramJSON: String? = null
                try {
                    // params {"price": 10} becomes the string field event_param with value
                    // {"price":10}. If serialising fails, the error is logged and only this field
                    // is dropped; the rest of the payload is still built.
                    paramJSON = JSONObject(params).toString()
                } catch (err: Exception) {
                    Logger.error(
                        "PelraLin.EventLogBase",
                        params.toString()
                    )
                    err.printStackTrace()
                }

                if (paramJSON != null) {
                    json["event_param"] = paramJSON
                }
            }
        }
        return JSONObject(json)
    }

    /**
     * The base version throws NullPointerException. buildCommonJson catches only JSONException, so
     * this exception reaches its caller.
     */
    open fun getEventName(): String {
        throw NullPointerException()
    }
}
