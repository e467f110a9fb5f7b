/*
 * Posts heartbeat JSON packets to host/path and saves the server's response body as sampling info.
 * In normal mode, start runs a java.util.Timer that sends the first heartbeat after 100 ms and
 * then one every 60 s, each carrying a rising sequence number. stop cancels that timer and resets
 * the sequence. When PelraLinClient reports extended mode, start sends a single heartbeat on a new
 * thread and stop does nothing.
 */
package app.tracker

import android.content.Context
import android.text.TextUtils
import app.network.HttpClient
import app.network.HttpRequest
import app.network.NetworkResponse
import app.pelralin.PelraLinClient
import app.pelralin.log.HeartbeatBuilder
import app.telemetry.Logger
import app.telemetry.PreferenceStore
import org.json.JSONArray
import java.util.Timer
import java.util.TimerTask

class HeartbeatTimer(context: Context?, host: String?, path: String?, networkClient: HttpClient?) {
    private var timer: Timer? = null
    private val intervalMs: Long = 60000L
    private val context: Context?
    private val host: String?
    private val path: String?
    private var sequence = 0
    private val networkClient: HttpClient?

    init {
        this.context = context
        this.host = host
        this.path = path
        this.networkClient = networkClient
    }

    private fun sendHeartbeat() {
        val builder: HeartbeatBuilder =
            HeartbeatBuilder(PelraLinClient.instance, this.sequence++)
        val array = JSONArray()
        array.put(builder.buildHeartbeatJson())
        val jsonBody = HttpRequest.buildPacketContent(array)
        Logger.debugIfEnabled(TAG, "send heartbeat request: $jsonBody")
        postHeartbeat(PelraLinClient.instance.getCustomParams().toMutableMap(), jsonBody)
    }

    private fun postHeartbeat(headerMap: MutableMap<String, String>, jsonString: String) {
        if (TextUtils.isEmpty(jsonString)) {
            Logger.error(TAG, "heartbeat send failed : no data")
            return
        }

        val networkRequest =
            HttpRequest(
                host, path, headerMap, jsonString
            )
        var networkResponse: NetworkResponse? = null
        if (this.networkClient != null) networkResponse =
            networkClient.execute(networkRequest)
        // isDone marks success here as well. On success the response body is saved as
        // sampling info. Failures are only logged, and nothing is resent before the next tick.
        if (networkResponse != null && networkResponse.isDone()) {
            Logger.debugIfEnabled(TAG, "heartbeat send success!")
            val responseJson: String? = networkResponse.responseBody
            if (responseJson != null) PreferenceStore.saveSamplingInfo(responseJson)
        } else if (networkResponse!=null) {
            Logger.error(TAG, "heartbeat send failed : " + networkResponse.getErrorMessage())
        } else {
            Logger.error(TAG, "heartbeat send failed")
        }
    }


    fun start() {
        // Extended mode sends exactly one heartbeat off the caller's thread and never creates a
        // timer, which is why stop skips that mode.
        if (PelraLinClient.instance.isExtended()) {
            Thread(object : Runnable {
                override fun run() {
                    sendHeartbeat()
                }
            }
            ).start()
            return
        }
        Logger.debugIfEnabled(TAG, "start heartbeat")
        this.timer = Timer()
        // scheduleAtFixedRate keeps the 60000 ms cadence measured from the first run, so ticks
        // fall at 100 ms, 60100 ms, 120100 ms and so on. A slow send makes the delayed ticks run
        // back to back to catch up.
        this.timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                sendHeartbeat()
            }
        }, 100, intervalMs)
    }

    fun stop() {
        if (PelraLinClient.instance.isExtended()) return
        Logger.debugIfEnabled(TAG, "stop heartbeat")
        // Cancelling stops future runs, and clearing the field lets a later start create a fresh
        // timer.
        if (timer != null) timer!!.cancel()
        timer = null
        // Resetting here makes the next start number its heartbeats from 0 again.
        sequence = 0
    }

    companion object {
        private val TAG: String = HeartbeatTimer::class.java.getSimpleName()
    }
}
