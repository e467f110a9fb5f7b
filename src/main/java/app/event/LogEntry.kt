/*
 * Holds one log record as a JSON string, with its timestamp, store row id and retry flag, and
 * batches records into a JSONArray. Entries come only from create or fromBytes, and both reject
 * empty or oversized data. toJsonArray skips entries already flagged sent. It also flags as sent
 * any entry it cannot turn into a non-empty object, so a bad record is left out of later batches.
 */
package app.event

import app.telemetry.Logger
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject

class LogEntry private constructor(
    val timestamp: Long,
    val data: String,
    @Volatile var storeId: Long,
    var retry: Boolean,
) {
    @Volatile
    var sent = false
        private set

    /**
     * -1 marks an entry with no store row id.
     */
    fun hasStoreId() = storeId > -1

    companion object {
        private val TAG = LogEntry::class.java.simpleName
        private val CHARSET = Charset.forName("utf-8")

        fun getCharset() = CHARSET

        fun create(
            timestamp: Long,
            data: String?,
            storeId: Long,
            retry: Boolean,
        ): LogEntry? {
            if (data.isNullOrEmpty()) {
                Logger.debugIfEnabled(TAG, "data is empty.")
                return null
            }
            // The cap is on the string's char length, so multibyte text can go over 102400 bytes
            // once encoded.
            if (data.length > 102400) {
                Logger.debugIfEnabled(TAG, "bytes is too long.")
                return null
            }
            return LogEntry(timestamp, data, storeId, retry)
        }

        fun fromBytes(bytes: ByteArray?): LogEntry? {
            if (bytes == null) {
                Logger.debugIfEnabled(TAG, "bytes is null.")
                return null
            }
            if (bytes.size > 102400) {
                Logger.debugIfEnabled(TAG, "bytes is too long.")
                return null
            }
            // Entries read from bytes get the current time, no store row id and the retry flag off.
            return create(System.currentTimeMillis(), String(bytes, getCharset()), -1, false)
        }

        fun toJsonArray(entries: List<LogEntry>): JSONArray {
            val ret = JSONArray()
            for (entry in entries) {
                if (entry.sent) continue
                try {
                    val obj = JSONObject(entry.data)
                    if (obj.length() > 0) {
                        // Only the parsed object gains "retry":1 and data stays unchanged, so
                        // every batch adds the field afresh.
                        if (entry.retry) {
                            obj.put("retry", 1)
                        }
                        ret.put(obj)
                    } else {
                        // Example: "{}" parses to an empty object, so it is flagged sent and left
                        // out of the array.
                        entry.sent = true
                        Logger.error(TAG, "entry object is invalid.")
                    }
                } catch (e: Exception) {
                    // Text that is not a JSON object, such as "[1]", throws here and is also
                    // flagged sent.
                    entry.sent = true
                    Logger.warnWithExceptionIfEnabled(TAG, "invalid bytes of event received. ignore it.", e)
                }
            }
            Logger.debugIfEnabled(TAG, "toJSONArray : ${ret.length()}")
            return ret
        }
    }
}
