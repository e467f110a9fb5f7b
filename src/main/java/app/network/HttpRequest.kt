/*
 * Holds the host, path, headers and body of one POST sent by HttpNetworkClient, plus fixed
 * timeouts. Construction rejects a null host or path and ensures a Content-Type header is present.
 * compress may replace a large body with a deflated one and add Content-Encoding, so it has to run
 * before the request is executed. buildPacketContent wraps a JSON array of events and a send
 * timestamp into one JSON object string.
 */
package app.network

import app.telemetry.Logger
import app.telemetry.PayloadCompressor
import java.io.IOException
import java.net.URL
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject

class HttpRequest(
    private val urlHost: String?,
    private val urlPath: String?,
    headerFields: MutableMap<String, String>?,
    body: ByteArray?) {
    /**
     * Connect timeout is 30 s and read timeout is 10 s, both in milliseconds as HttpURLConnection
     * expects.
     */
    val connectTimeout = 30000
    val readTimeout = 10000
    /**
     * Bodies of 4096 bytes or more are compressed; a 4095-byte body is sent as is.
     */
    private val compressThreshold = 4096

    val headerFields: MutableMap<String, String>

    /**
     * A string body is encoded as UTF-8; a null string stays a null body.
     */
    constructor(urlHost: String?, urlPath: String?, headerFields: MutableMap<String, String>, body: String?) :
        this(urlHost, urlPath, headerFields, body?.toByteArray(CHARSET)) {
    }

    init {
        if (urlHost == null) {
            throw NullPointerException("urlHost")
        }
        if (urlPath == null) {
            throw NullPointerException("urlPath")
        }

        // The caller's map is used directly, so headers added here and by compress also appear in
        // it.
        this.headerFields = headerFields ?: mutableMapOf()

        // 강제로 컨텐츠 타입 지정
        if (!this.headerFields.containsKey("Content-Type")) {
            this.headerFields["Content-Type"] = "application/json; charset=UTF-8"
        }
    }

    var body: ByteArray? = body
        private set

    companion object {
        // charset
        private val CHARSET = Charset.forName("utf-8")

        // tag
        private val TAG = HttpRequest::class.simpleName

        /**
         * 모든 컨텐츠에 패킷 전송 시간을 부여한다
         */
        fun buildPacketContent(events: JSONArray): String {
            try {
                val packetTimestamp = System.currentTimeMillis()
                // The result looks like {"packet_timestamp":<millis>,"logs":[...]}.
                val logRequest = mapOf("packet_timestamp" to packetTimestamp, "logs" to events)

                return JSONObject(logRequest).toString()
            } catch (e: Exception) {
                throw RuntimeException("failed to make content of event request", e)
            }
        }
    }

    private fun buildUrl(): String {
        return this.urlHost + this.urlPath
    }

    /**
     * 용량 크면 컴프레스 리퀘스트 및 바디 바꿔줌
     */
    @Throws(IOException::class)
    fun compress() {
        this.body?.let {

            // 컨텐츠 크기가 큰 경우에만 압축
            if (it.size >= compressThreshold) {
                try {
                    val deflated = PayloadCompressor.compress(it)
                    Logger.debugIfEnabled(TAG, "deflated : ${it.size} -> ${deflated.size}")
                    // If compression throws, the body and headers stay unchanged.
                    this.body = deflated
                    this.headerFields["Content-Encoding"] = "deflate"
                } catch (e: Exception) {
                    //ignore
                }
            }
        }
    }

    /**
     * Returns null when host plus path does not form a valid URL, e.g. a host with no scheme.
     */
    fun getUrl(): URL? {
        try {
            return URL(this.buildUrl())
        } catch (ignore: Exception) {
        }

        return null
    }

    override fun toString(): String {
        val bodyLength: Int = if (this.body == null) 0 else this.body!!.size

        return "HttpRequest{" + "url=" + buildUrl() + ", headerFields=" + this.headerFields + ", body.length=" + bodyLength + "}"
    }
}
