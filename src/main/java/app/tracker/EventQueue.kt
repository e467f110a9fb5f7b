/*
 * Buffers serialized log entries in memory and mirrors them into a LogStore table so they survive
 * a restart. The first enqueue loads previously stored rows into the deque, and each enqueue then
 * persists every entry that has no store row yet. The sender drains the front of the deque with
 * sendBatch, which deletes the rows of delivered entries and puts failed ones back at the front in
 * their original order. The buffer is capped at BUFFER_UPPER_LIMIT by evicting the oldest entries.
 */
package app.tracker

import android.content.Context
import app.event.LogEntry
import app.telemetry.LogStore
import app.telemetry.Logger
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Deque

/**
 * In-memory deque backed by LogStore. Once persisted, an entry holds its store row id in
 * storeId, and that id is used later to delete the row.
 */
class EventQueue(context: Context) {
    fun interface BatchConsumer {
        @Throws(Exception::class)
        fun accept(items: List<LogEntry>)
    }

    private val queue: Deque<LogEntry> = ArrayDeque()
    private val store = LogStore(context, TABLE_NAME).apply {
        setMaxRows(BUFFER_UPPER_LIMIT)
        setTrimSlack(PAGE_LIMIT)
    }

    @Volatile
    private var loaded = false

    @Synchronized
    private fun loadPersisted() {
        // loaded is set before the store is read, so a failure while loading is not retried on
        // later enqueues.
        if (loaded) return
        loaded = true

        // 저장된 항목이 너무 많으면 모두 지우고, 아니면 정리만 한다
        if (store.getEntryCount() > MAX_STORED_ENTRIES) store.deleteAll()
        else store.truncate()

        try {
            queue.addAll(store.getEntries())
            Logger.debugIfEnabled(TAG, "load : ${queue.size}")
        } catch (ignored: Exception) {
        }
    }

    @Synchronized
    @Throws(Exception::class)
    private fun evictOldest() {
        // Called at size 2048, this drops 2048 - 1948 = 100 entries from the front, which are the
        // oldest, and deletes the store rows of those that were persisted.
        val dropCount = queue.size - SYNC_WATERMARK
        val evictedIds = ArrayList<Long>(dropCount)
        var i = 0
        while (i < dropCount) {
            val entry = queue.pop()
            if (entry.hasStoreId()) {
                evictedIds.add(entry.storeId)
            }
            i++
        }

        if (evictedIds.size > 0) {
            store.deleteByIds(evictedIds)
        }
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun sendBatch(consumer: BatchConsumer, batchSize: Int) {
        // A batch holds at most batchSize entries taken from the front; an empty queue yields an
        // empty batch that is still handed to the consumer.
        val sendCount = queue.size.coerceAtMost(batchSize)
        val batch = ArrayList<LogEntry>(sendCount)
        val entriesToPutBack = ArrayList<LogEntry>(sendCount)
        var count = 0
        while (count < sendCount) {
            try {
                batch.add(queue.pop())
                count += 1
            } catch (e: Exception) {
                return
            }
        }

        try {
            consumer.accept(batch)
            val sentIds = ArrayList<Long>(batch.size)
            for (entry in batch) {
                if (entry.hasStoreId()) {
                    sentIds.add(entry.storeId)
                }
            }
            if (!sentIds.isEmpty()) {
                store.deleteByIds(sentIds)
            }
        } catch (ex: Exception) {
            for (entry in batch) {
                entry.retry = true
            }
            entriesToPutBack.addAll(batch)
            throw InterruptedException(ex.message)
        } finally {
            // Walking backwards with offerFirst restores the batch to the front in its original
            // order: [a, b, c] is pushed as c, then b, then a. Entries whose sent flag is set are
            // left out.
            var idx = entriesToPutBack.size
            while (--idx >= 0) {
                if (!entriesToPutBack[idx].sent) {
                    queue.offerFirst(entriesToPutBack[idx])
                }
            }
        }
    }

    @Synchronized
    fun persistPending() {
        if (queue.isEmpty()) return

        try {
            // Only entries without a store id are inserted, so repeated calls write each entry
            // once. If an insert throws, the loop stops and the remaining entries wait for the
            // next call.
            for (entry in queue) {
                if (entry.hasStoreId()) continue
                entry.storeId = store.insert(entry)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "failed to flush entries", e)
        }
    }

    fun isEmpty(): Boolean = queue.size == 0

    @Synchronized
    fun enqueue(bytes: ByteArray) {
        if (!loaded) loadPersisted()
        try {
            if (queue.size >= BUFFER_UPPER_LIMIT) evictOldest()

            val entry = LogEntry.fromBytes(bytes)
            if (entry == null) {
                Logger.debugIfEnabled(TAG, "failed to create entry.")
                return
            }
            queue.offer(entry)
        } catch (e: Exception) {
            return
        }
        persistPending()
    }

    fun size(): Int = queue.size

    companion object {
        private val TAG: String = EventQueue::class.java.simpleName

        private const val BUFFER_UPPER_LIMIT = 2048
        private const val PAGE_LIMIT = 100
        private const val MAX_STORED_ENTRIES = 8192
        private const val TABLE_NAME = "PELRALIN_EVENTS"
        private const val SYNC_WATERMARK = BUFFER_UPPER_LIMIT - PAGE_LIMIT
    }
}
