/*
 * Keeps push inbox messages in one SQLite table and feeds live lists from it. The constructor
 * shares one Helper, and with it one open database, per Application. insert, update and
 * deleteOldMessages write through that database and then call Helper.changed, which asks every
 * active MessagesLiveData to reload. A list joins Helper.observed when it becomes active and
 * leaves when it becomes inactive, so inactive lists are not reloaded. Each reload runs loadAll on
 * the list's own single-thread executor and posts the result. All reads go through query, which
 * maps columns to PushMessage fields by position.
 */
package com.melvadex.innisfreeapp.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The push inbox in SQLite. Every write reloads the lists that are being observed.
 */
public class PushRepository {
    /** Messages older than this are removed by deleteOldMessages. */
    public static final long KEEP_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * Order matters: query reads the cursor by index 0 to 7 in exactly this order.
     */
    private static final String COLUMNS = "id, alert, title, subtitle, media_url, url, read, timestamp";
    /** One open database per application. */
    private static final Map<Application, Helper> helpers = new WeakHashMap<>();

    private final Helper helper;
    private final SQLiteDatabase db;

    public PushRepository(Application application) {
        synchronized (helpers) {
            Helper h = helpers.get(application);
            if (h == null) {
                h = new Helper(application);
                helpers.put(application, h);
            }
            helper = h;
        }
        // The first call runs Helper.onCreate and does disk work on the calling thread.
        db = helper.getWritableDatabase();
    }

    /** The stored message with this message's id, or null. */
    public PushMessage findMessage(PushMessage message) {
        // Only message.id is used; the other fields of the argument are ignored.
        List<PushMessage> found = query("SELECT " + COLUMNS + " FROM push_message WHERE id = ?", String.valueOf(message.id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The newest stored message with this title, or null. */
    public PushMessage findByTitle(String title) {
        if (title == null) {
            return null;
        }
        List<PushMessage> found = query("SELECT " + COLUMNS + " FROM push_message WHERE title = ? ORDER BY timestamp DESC, id DESC LIMIT 1", title);
        return found.isEmpty() ? null : found.get(0);
    }

    public void insert(PushMessage message) {
        // Zero means unset and is replaced by the current time, which is the value
        // deleteOldMessages compares against.
        if (message.timestamp == 0) {
            message.timestamp = System.currentTimeMillis();
        }
        ContentValues values = values(message);
        // db.insert returns the new row id, or -1 on failure, and that value is written back into
        // the message.
        message.id = db.insert("push_message", null, values);
        helper.changed();
    }

    public void update(PushMessage message) {
        // Every column but id is overwritten from the object; an id that matches no row changes
        // nothing but still triggers reloads.
        db.update("push_message", values(message), "id = ?", new String[]{String.valueOf(message.id)});
        helper.changed();
    }

    public void deleteOldMessages() {
        // Example: with now = 3,000,000,000,000 ms, rows with timestamp below 3,000,000,000,000 −
        // 2,592,000,000 = 2,997,408,000,000 are removed.
        db.delete("push_message", "timestamp < ?", new String[]{String.valueOf(System.currentTimeMillis() - KEEP_MILLIS)});
        helper.changed();
    }

    /** All messages, newest first; loaded off the main thread while observed and after every change. */
    public LiveData<List<PushMessage>> getMessages() {
        // Each call makes a new list with its own loader; it holds no value until it is first
        // observed.
        return new MessagesLiveData(this);
    }

    private List<PushMessage> loadAll() {
        return query("SELECT " + COLUMNS + " FROM push_message ORDER BY timestamp DESC, id DESC");
    }

    private List<PushMessage> query(String sql, String... args) {
        List<PushMessage> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                PushMessage m = new PushMessage();
                m.id = c.getLong(0);
                m.alert = c.getString(1);
                m.title = c.getString(2);
                m.subtitle = c.getString(3);
                m.mediaUrl = c.getString(4);
                m.url = c.getString(5);
                // values stores read as 1 or 0.
                m.read = c.getInt(6) != 0;
                m.timestamp = c.getLong(7);
                list.add(m);
            }
        }
        return list;
    }

    private static ContentValues values(PushMessage m) {
        ContentValues v = new ContentValues();
        v.put("alert", m.alert);
        v.put("title", m.title);
        v.put("subtitle", m.subtitle);
        v.put("media_url", m.mediaUrl);
        v.put("url", m.url);
        v.put("read", m.read ? 1 : 0);
        v.put("timestamp", m.timestamp);
        return v;
    }

    private static class MessagesLiveData extends LiveData<List<PushMessage>> {
        private final PushRepository repository;
        /** One loader thread per list, so its loads finish in order; it ends when idle. */
        private final ThreadPoolExecutor loader =
                new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

        MessagesLiveData(PushRepository repository) {
            this.repository = repository;
            // The single thread ends after 5 idle seconds, and a later reload starts a new one.
            loader.allowCoreThreadTimeOut(true);
        }

        void reload() {
            // postValue hands the list to the main thread; if several loads post before delivery,
            // only the latest is delivered.
            loader.execute(() -> postValue(repository.loadAll()));
        }

        @Override
        protected void onActive() {
            repository.helper.observed.add(this);
            // Loads on becoming active, because writes made while the list was inactive did not
            // reload it.
            reload();
        }

        @Override
        protected void onInactive() {
            repository.helper.observed.remove(this);
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        /** The lists being observed, reloaded after every write. */
        final Set<MessagesLiveData> observed = new CopyOnWriteArraySet<>();

        Helper(Context context) {
            super(context, "push_message.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT never reuses the id of a deleted row, so ids only grow and break
            // timestamp ties in the DESC orderings.
            db.execSQL("CREATE TABLE push_message (id INTEGER PRIMARY KEY AUTOINCREMENT, alert TEXT, title TEXT,"
                    + " subtitle TEXT, media_url TEXT, url TEXT, read INTEGER NOT NULL DEFAULT 0, timestamp INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        void changed() {
            // The copy-on-write set lets lists join or leave on the main thread while a write on
            // another thread iterates over it.
            for (MessagesLiveData live : observed) {
                live.reload();
            }
        }
    }
}
