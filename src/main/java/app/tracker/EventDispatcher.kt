/*
 * Hands logs from callers to an EventSender on a dedicated background thread. enqueue puts a log
 * into a bounded in-memory channel without blocking. After start, a single-thread executor runs
 * DispatchTask, which takes logs one at a time and passes each through dispatch. The first
 * AppOpenLog or ConversionEventLog also triggers a one-time ad-id refresh on PelraLinClient before
 * it is forwarded. Logs enqueued before start wait in the channel until the task drains them.
 */
package app.tracker

import android.content.Context
import app.pelralin.PelraLinClient
import app.pelralin.log.AppOpenLog
import app.pelralin.log.BaseLog
import app.pelralin.log.ConversionEventLog
import app.telemetry.Logger
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EventDispatcher(context: Context?, deliveryQueue: EventSender?) {
    inner class DispatchTask : Runnable {
        override fun run() {
            Logger.debugIfEnabled(TAG, ">>>>>>>> start dispatcher task <<<<<<<<")
            while (true) {
                if (Thread.interrupted()) break
                try {
                    // take blocks until a log arrives; an interrupt while waiting lands in the
                    // catch and ends the loop, so the thread exits rather than spinning.
                    val log: BaseLog = logChannel.take()
                    dispatch(log)
                } catch (e: InterruptedException) {
                    Logger.debugIfEnabled(TAG, "dispatcher task thread interrupted")
                    break
                }
            }
            Logger.debugIfEnabled(TAG, ">>>>>>>> exit dispatcher task <<<<<<<<")
        }
    }

    private val context: Context?
    private val deliveryQueue: EventSender?
    private val logChannel: BlockingQueue<BaseLog>
    /**
     * Null until start, and never cleared afterwards, so each instance starts its dispatcher
     * thread at most once.
     */
    private var dispatcherExecutor: ExecutorService? = null
    /**
     * 최초의 AppOpenLog / ConversionEventLog 에서 한 번만 adId 갱신을 트리거하기 위한 플래그.
     */
    private var adIdRequested = false

    init {
        this.context = context
        this.deliveryQueue = deliveryQueue
        if (context == null) throw NullPointerException("context")
        if (deliveryQueue == null) throw NullPointerException("deliveryQueue")
        this.logChannel = ArrayBlockingQueue<BaseLog>(CHANNEL_SIZE)
    }

    private fun dispatch(log: BaseLog) {
        // AppOpenLog 또는 ConversionEventLog 에서만 1회 AD_ID 로드 트리거
        if (!adIdRequested &&
            (log is AppOpenLog || log is ConversionEventLog)
        ) {
            PelraLinClient.instance.updateAdId()
            adIdRequested = true
        }

        if (deliveryQueue != null) deliveryQueue.enqueueLog(log)
    }

    fun enqueue(log: BaseLog) {
        // offer does not block: when CHANNEL_SIZE (256) logs are already waiting it returns false
        // and this log is dropped without notice.
        logChannel.offer(log)
    }

    fun start() {
        try {
            if (dispatcherExecutor != null) {
                Logger.debugIfEnabled(TAG, "dispatcher executor is not terminated")
                return
            }

            dispatcherExecutor = Executors.newSingleThreadExecutor()
            dispatcherExecutor!!.execute(DispatchTask())
        } catch (ignored: Exception) {
        }

        Logger.debugIfEnabled(TAG, "event dispatcher started!")
    }

    companion object {
        private val TAG: String = EventDispatcher::class.java.getSimpleName()

        private const val CHANNEL_SIZE = 256
    }
}
