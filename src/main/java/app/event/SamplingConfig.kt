/*
 * Decides whether events are sampled, using rates loaded once from PreferenceStore at
 * construction. It reads a service-wide samplingRate and optional per-event rates keyed
 * "logName||eventName". shouldSample compares the instance's fixed bucket with the lower of the
 * matching rate and the service rate.
 */
package app.event

import app.pelralin.log.LogType
import app.telemetry.Logger
import app.telemetry.PreferenceStore
import java.util.LinkedHashMap
import kotlin.math.min
import org.json.JSONObject

class SamplingConfig(private val bucket: Int) {
    private val defaultRate = 100
    private var samplingRate = 100
    private var samplingRates = emptyMap<String, Int>()

    init {
        val json = PreferenceStore.getSamplingInfo()
        try {
            val samplingInfo = JSONObject(json)
            samplingRate = samplingInfo.getInt("samplingRate")

            if (samplingInfo.has("samplingInfos")) {
                val samplingInfos = samplingInfo.getJSONArray("samplingInfos")
                // The map is assigned only after every row parses. A bad row therefore leaves it
                // empty while an already read samplingRate is kept. A repeated key keeps the last
                // row's rate.
                samplingRates =
                    LinkedHashMap<String, Int>().also {
                        for (i in 0 until samplingInfos.length()) {
                            val row = samplingInfos.getJSONObject(i)
                            val key = row.getString("logName") + "||" + row.getString("eventName")
                            val rate = row.getInt("samplingRate")
                            it[key] = rate
                        }
                    }
            }
        } catch (e: Exception) {
            Logger.debugIfEnabled(tag, "Failed to load sampling info. (${e.message})")
        }
        Logger.debugIfEnabled(tag, "Service Sampling Rate : $samplingRate")
        for (mutableEntry in samplingRates) {
            Logger.debugIfEnabled(tag, "> Sampling : ${mutableEntry.key} = ${mutableEntry.value}")
        }
    }

    fun shouldSample(
        type: LogType,
        eventName: String?,
    ): Boolean {
        // A null eventName looks up the key "logName||".
        val rate =
            samplingRates.getOrElse(type.logName + "||" + (eventName ?: "")) { defaultRate }
        // Example: event rate 30 and service rate 50 give a limit of 30, so bucket 20 samples and
        // bucket 40 does not. With no matching row the event rate is 100.
        return bucket < min(rate, samplingRate)
    }

    companion object {
        private val tag = SamplingConfig::class.java.simpleName
    }
}
