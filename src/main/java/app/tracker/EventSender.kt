/*
 * Delivers queued logs to host/path over HTTP in batches. enqueueLog serializes each log into an
 * EventQueue and may wake the delivery task. start registers a network callback and schedules
 * BatchDeliveryTask on a single-thread scheduled executor. The task reschedules itself after every
 * run: it blocks on sendCondition while the queue is empty or the network is down, then sends up
 * to 50 entries. It then waits 1 s after success, 2 s if the queue turned out empty, or a Backoff
 * delay after a failure. signalDelivery, called from enqueueLog and from the network callback, is
 * what releases the wait.
 */
package app.tracker

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.text.TextUtils
import app.event.LogEntry
import app.network.HttpClient
import app.network.HttpRequest
import app.network.NetworkResponse
import app.pelralin.PelraLinClient
import app.pelralin.log.BaseLog
import app.telemetry.Backoff
import app.telemetry.Logger
import app.telemetry.NetworkTypeDetector
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class EventSender(context: Context?, host: String?, path: String?, networkClient: HttpClient?) {
    /**
     * One object serves both as the executor's Runnable and as the consumer that sendBatch calls
     * back, so the backoff state carries over between runs.
     */
    inner class BatchDeliveryTask : Runnable, EventQueue.BatchConsumer {
        private val backoffPolicy: Backoff = Backoff(5000, 3f, 300_000)

        @Throws(Exception::class)
        override fun accept(entries: List<LogEntry>) {
            val jsonArray = LogEntry.toJsonArray(entries)
            // Returning without throwing counts as delivered, so when the entries produce an empty
            // array, sendBatch still deletes their store rows.
            if (jsonArray.length() == 0) return

            val jsonStr = HttpRequest.buildPacketContent(jsonArray)
            Logger.debugIfEnabled(TAG, "send event request: $jsonStr")
            sendRequest(
                PelraLinClient.instance.getCustomParams().toMutableMap(), jsonStr
            )
        }

        override fun run() {
            if (deliveryExecutor!!.isShutdown) return
            // Both conditions are rechecked after each wakeup, because a signal can arrive while
            // the other condition still blocks, or the await can return spuriously.
            while (isQueueEmpty || !NetworkTypeDetector.isNetworkConnected(context)) {
                Logger.debugIfEnabled(
                    TAG, ">>>>>>>> start wait [" + eventQueue.size() + "] <<<<<<<<"
                )
                try {
                    waitForWakeup()
                } catch (e: InterruptedException) {
                    // An interrupted wait returns without scheduling anything, which ends the
                    // self-rescheduling chain.
                    return
                }
            }

            Logger.debugIfEnabled(TAG, ">>>>>>>> wake up <<<<<<<< ")

            if (eventQueue.isEmpty()) {
                Logger.debugIfEnabled(TAG, ">>>>>>>> emtpy <<<<<<<< ")
                scheduleTask(this, PUMP_RETRY_INTERVAL)
                return
            }

            try {
                eventQueue.sendBatch(this, PELRALIN_DELIVERY_BATCH_SIZE)
            } catch (e: InterruptedException) {
                // After a failed batch the next attempt waits backoffPolicy.nextBackoff()
                // milliseconds; the reset below restarts that sequence once a batch goes through.
                scheduleTask(this, backoffPolicy.nextBackoff())
                return
            }

            backoffPolicy.reset()
            lastSendTime = System.currentTimeMillis()
            scheduleTask(this, PUMP_INTERVAL)
        }
    }

    private val context: Context?
    private val host: String?
    private val path: String?
    private val networkClient: HttpClient?
    private val lock = ReentrantLock()
    private val sendCondition = lock.newCondition()
    /**
     * onAvailable wakes a waiting delivery task when connectivity returns; onLost only logs,
     * because run checks the network itself before sending.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Logger.debugIfEnabled(TAG, "network onAvailable")
            signalDelivery()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Logger.debugIfEnabled(TAG, "network onLost")
        }
    }
    private val eventQueue: EventQueue
    private var lastSendTime: Long = 0
    private var deliveryExecutor: ScheduledExecutorService? = null

    init {
        this.context = context
        this.host = host
        this.path = path
        this.networkClient = networkClient
        if (context == null) throw NullPointerException("context")
        if (host == null || path == null) throw NullPointerException("url")
        if (networkClient == null) throw NullPointerException("networkClient")
        this.eventQueue = EventQueue(context)
    }

    @Throws(InterruptedException::class)
    private fun waitForWakeup() {
        lock.lockInterruptibly()
        try {
            // Rechecked under the lock that signalDelivery takes, so a signal sent after the
            // caller's check and before await is not lost.
            if (isQueueEmpty || !isNetworkAvailable()) sendCondition.await()
        } finally {
            lock.unlock()
        }
    }

    private val isQueueEmpty: Boolean
        get() = eventQueue.isEmpty()

    private fun isNetworkAvailable(): Boolean {
        return NetworkTypeDetector.isNetworkConnected(context)
    }

    private fun registerNetworkCallback() {
        Logger.debugIfEnabled(TAG, "registerDefaultNetworkCallback")

        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // API 24 and later track the default network; older versions listen for any network that
        // has a cellular or Wi-Fi transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(this.networkCallback)
        } else {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                this.networkCallback
            )
        }
    }

    private fun scheduleTask(runnable: Runnable?, delay: Long) {
        if (runnable == null) return

        // Nothing can be scheduled before start creates the executor, and a shut-down executor
        // rejects new work, so both cases just return; a rejected schedule is also swallowed.
        if (deliveryExecutor == null || deliveryExecutor!!.isShutdown) {
            Logger.debugIfEnabled(TAG, "scheduleTask : executor is shutdown.")
            return
        }

        try {
            deliveryExecutor!!.schedule(runnable, delay, TimeUnit.MILLISECONDS)
        } catch (ignored: Exception) {
        }
    }

    @Throws(Exception::class)
    private fun sendRequest(headerMap: MutableMap<String, String>, content: String) {
        // An empty body is rejected up front; the exception propagates through accept, so
        // sendBatch requeues the batch.
        if (TextUtils.isEmpty(content)) throw IllegalArgumentException("content")

        val networkRequest =
            HttpRequest(this.host, this.path, headerMap, content)
        networkRequest.compress()

        var networkResponse: NetworkResponse? = null
        if (networkClient != null) networkResponse = networkClient.execute(networkRequest)

        if (networkResponse != null) {
            // isDone is true for 2xx, 400 and 413 (nothing to resend), so that counts as
            // delivered. Any other response, or none, throws, and sendBatch then requeues the batch.
            if (networkResponse.isDone()) {
                Logger.debugIfEnabled(TAG, "sendRequest process success")
            } else {
                Logger.error(TAG, "sendRequest process failed : " + networkResponse.getErrorMessage())
                throw RuntimeException(networkResponse.getErrorMessage())
            }
        } else {
            throw RuntimeException("networkResponse is null.")
        }
    }

    private fun signalDelivery() {
        // No signal is sent when there is nothing to deliver or no network, since the waiting task
        // would only block again.
        if ((!isQueueEmpty) && isNetworkAvailable()) {
            try {
                lock.apply {
                    lockInterruptibly()
                    try {
                        sendCondition.signal()
                    } finally {
                        unlock()
                    }
                }
            } catch (ignored: InterruptedException) {
            }
        }
    }

    fun enqueueLog(log: BaseLog) {
        val data = log.toBytes()!!
        eventQueue.enqueue(data)

        // Logs whose enabled flag is false are still queued and persisted but do not wake the
        // task; they go out with a later batch triggered by another signal or a scheduled run.
        if (log.enabled) signalDelivery()
    }

    fun start() {
        try {
            // deliveryExecutor is never cleared, so a second start returns here and registers no
            // second network callback.
            if (deliveryExecutor != null) {
                Logger.debugIfEnabled(TAG, "delivery executor is not terminated")
                return
            }

            registerNetworkCallback()
            deliveryExecutor = Executors.newSingleThreadScheduledExecutor()
            scheduleTask(BatchDeliveryTask(), INITIAL_PUMP_DELAY)
        } catch (ignored: Exception) {
        }
        Logger.debugIfEnabled(TAG, "event delivery started!")
    }


    companion object {
        private val TAG: String = EventSender::class.java.simpleName

        private const val INITIAL_PUMP_DELAY = 1000L
        private const val PUMP_INTERVAL = 1000L
        private const val PUMP_RETRY_INTERVAL = 2000L
        private const val PELRALIN_DELIVERY_BATCH_SIZE = 50
    }
}
