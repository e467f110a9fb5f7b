/*
 * Keeps pending LogEntry records in a per-store SQLite table inside a shared database file. Each
 * row holds an autoincrement ID, a timestamp and the entry data Base64-encoded. Callers insert
 * entries, read up to maxRows of them with getEntries, and delete handled ones through
 * deleteByIds. truncate trims the table once its count reaches maxRows. If the helper cannot be
 * built, database stays null and every operation becomes a no-op that returns 0, -1 or an empty
 * list. Errors are logged through Logger and swallowed rather than thrown.
 */
package app.telemetry

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import android.util.Base64
import app.event.LogEntry
import java.nio.charset.StandardCharsets

/**
 * On-disk store for pending [app.event.LogEntry] records, read back in batches.
 */
internal class LogStore(context: Context, private val tableName: String)
{
    /**
     * Caps the rows returned by one getEntries call and is also the row count at which truncate
     * starts deleting.
     */
    private var maxRows: Int = 2048
    /**
     * Extra rows removed beyond the excess, so the next few inserts do not immediately reach the
     * limit again.
     */
    private var trimSlack: Int = 100
    /**
     * Stays null only if building the helper throws. Every public method checks
     * isDatabaseUnavailable before the !! uses below, and opening the actual file happens lazily
     * inside those guarded calls.
     */
    private var database: SQLiteOpenHelper? = null

    init
    {
        // The table name is spliced directly into every SQL statement, so an empty one is rejected
        // up front.
        if (TextUtils.isEmpty(tableName)) throw IllegalArgumentException("tableName")
        try
        {
            database = object : SQLiteOpenHelper(context, "pelralin_log_v1.db", null, 1)
            {
                override fun onCreate(db: SQLiteDatabase)
                {
                    try
                    {
                        Logger.debugIfEnabled(TAG, "onCreate : $tableName")
                        db.execSQL(buildCreateTableSql(tableName))
                    }
                    catch (_: Exception)
                    {
                    }
                }

                // onCreate runs only for the store that makes the file, so each open makes this
                // store's table if it is missing.
                override fun onOpen(db: SQLiteDatabase)
                {
                    onCreate(db)
                }

                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
                {
                    try
                    {
                        Logger.debugIfEnabled(TAG, "onUpgrade : $tableName")
                        // A version bump drops and rebuilds only this store's table. Tables of
                        // other stores in the same file are left untouched here.
                        db.execSQL("DROP TABLE IF EXISTS $tableName")
                        onCreate(db)
                    }
                    catch (_: Exception)
                    {
                    }
                }
            }
        }
        catch (_: Exception)
        {
        }
    }

    fun getEntryCount(): Int
    {
        if (isDatabaseUnavailable()) return 0

        try
        {
            // queryNumEntries returns a Long, which is narrowed to Int.
            return DatabaseUtils.queryNumEntries(database!!.readableDatabase, tableName).toInt()
        }
        catch (e: Exception)
        {
            Logger.debugIfEnabled(TAG, "exception : ${e.message}")
        }

        return 0
    }

    fun deleteAll()
    {
        if (isDatabaseUnavailable()) return

        try
        {
            database!!.writableDatabase.delete(tableName, null, null)

            Logger.debugIfEnabled(TAG, "deleteAllEntries ($tableName)")
        }
        catch (e: Exception)
        {
            Logger.debugIfEnabled(TAG, "exception : ${e.message}")
        }
    }

    fun deleteByIds(idList: List<Long>)
    {
        if (isDatabaseUnavailable()) return

        try
        {
            // IDs are joined as "1, 2, 3" to fill the IN list of the delete.
            val idString = TextUtils.join(", ", idList)

            Logger.debugIfEnabled(TAG, "deleteEntries ($tableName) : ${idList.size}")

            val writableDatabase = database!!.writableDatabase
            val whereClause = "ID IN ($idString)"

            writableDatabase.delete(tableName, whereClause, null)
        }
        catch (e: Exception)
        {
            Logger.debugIfEnabled(TAG, "exception : ${e.message}")
        }
    }

    fun getEntries(): List<LogEntry>
    {
        val logEntries = mutableListOf<LogEntry>()
        val deadLetterKeys = ArrayList<Long>()
        if (isDatabaseUnavailable()) return logEntries
        var cursor: Cursor? = null
        try
        {
            // There is no ORDER BY, so which rows come back first is up to SQLite. Columns are
            // read by position, matching the order in buildCreateTableSql: ID, TIMESTAMP,
            // JSONDATA.
            val rawQuery = "SELECT * FROM $tableName LIMIT $maxRows"
            cursor = database!!.readableDatabase.rawQuery(rawQuery, null)

            if (cursor.moveToFirst())
            {
                do
                {
                    val key = cursor.getLong(0)
                    val ts = cursor.getLong(1)
                    val encodedJson = cursor.getString(2)

                    val data = decodeBase64(encodedJson)
                    val entry = LogEntry.create(ts, data, key, true)
                    if (entry != null)
                    {
                        logEntries.add(entry)
                    }
                    else
                    {
                        // Rows for which LogEntry.create returns null are collected and removed
                        // after the read, so they are not returned again on later calls.
                        deadLetterKeys.add(key)
                    }
                }
                while (cursor.moveToNext())
            }
        }
        catch (e: Exception)
        {
            Logger.debugIfEnabled(TAG, "exception : ${e.message}")
        }
        finally
        {
            cursor?.close()
            // Because this runs in finally after closing the cursor, rows rejected before an
            // exception are still deleted. A Base64 decode failure stops the loop but keeps the
            // entries gathered so far.
            if (!deadLetterKeys.isEmpty()) deleteByIds(deadLetterKeys)
        }

        Logger.debugIfEnabled(TAG, "getEntries ($tableName) : ${logEntries.size}")

        return logEntries
    }

    @Synchronized
    fun insert(entry: LogEntry): Long
    {
        if (isDatabaseUnavailable()) return -1

        try
        {
            val writableDatabase = database!!.writableDatabase
            val contentValues = ContentValues()
            contentValues.put("TIMESTAMP", entry.timestamp)
            contentValues.put("JSONDATA", encodeBase64(entry.data))

            // Returns the new row ID. SQLiteDatabase.insert itself returns -1 on failure, matching
            // the unavailable case.
            return writableDatabase.insert(tableName, null, contentValues)
        }
        catch (e: Exception)
        {
            Logger.debugIfEnabled(TAG, "exception : ${e.message}")
        }

        return -1
    }

    fun setMaxRows(maxRows: Int)
    {
        this.maxRows = maxRows
    }

    fun setTrimSlack(trimSlack: Int)
    {
        this.trimSlack = trimSlack
    }

    fun truncate()
    {
        if (isDatabaseUnavailable()) return

        val entryCount = getEntryCount()
        if (entryCount < maxRows) return

        try
        {
            val writableDatabase = database!!.writableDatabase
            val diff = entryCount - maxRows
            // For example, maxRows 2048, trimSlack 100 and 2060 rows give a diff of 12, so 112
            // rows are deleted, leaving 1948. At exactly maxRows, only trimSlack rows go.
            val index = Math.max(0, diff) + trimSlack
            // The subquery has no ORDER BY, so the rows removed are the first ones SQLite yields.
            val whereClause = "ID IN (SELECT ID FROM $tableName LIMIT $index )"

            writableDatabase.delete(tableName, whereClause, null)

            Logger.debugIfEnabled(TAG, "truncate ($tableName) : $index")
        }
        catch (e: Exception)
        {
            Logger.debugIfEnabled(TAG, "exception : ${e.message}")
        }
    }

    private fun decodeBase64(base64Data: String): String
    {
        // NO_WRAP is used on both sides, so stored text has no line breaks. Malformed input throws
        // IllegalArgumentException, which getEntries catches.
        val decode = Base64.decode(base64Data, Base64.NO_WRAP)
        return String(decode, StandardCharsets.UTF_8)
    }

    private fun encodeBase64(data: String): String
    {
        val bytes = data.toByteArray(StandardCharsets.UTF_8)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    private fun isDatabaseUnavailable() = database == null

    /**
     * AUTOINCREMENT stops SQLite from reusing IDs of deleted rows, so IDs from an earlier read
     * never match a newer row.
     */
    private fun buildCreateTableSql(tableName: String): String =
        "CREATE TABLE IF NOT EXISTS " + tableName + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,TIMESTAMP LONG NOT NULL,JSONDATA TEXT NOT NULL)"

    companion object
    {
        private val TAG = LogStore::class.java.simpleName
    }
}
