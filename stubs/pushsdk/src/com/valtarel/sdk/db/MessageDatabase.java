// Stand-in for the push SDK's missing internals (com.valtarel.sdk): its SQLite message database on the device
// (the ids of received messages, so a message delivered twice is shown once).
package com.valtarel.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtarel.sdk.model.PushMessageRecord;

public class MessageDatabase extends SQLiteOpenHelper {
    private static MessageDatabase instance;
    private final Context context;

    private MessageDatabase(Context context) {
        super(context, "valtarel_push.db", null, 1);
        this.context = context;
    }

    /** One database per application (a new application, as in a new test, gets its own). */
    public static synchronized MessageDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MessageDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TB_MESSAGE (msgId TEXT PRIMARY KEY, readYn TEXT, clickYn TEXT, expireDate TEXT,"
                + " status TEXT, regDate INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public PushMessageRecord selectMessage(String msgId) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT msgId, readYn, clickYn, expireDate, status FROM TB_MESSAGE WHERE msgId = ?", new String[]{msgId})) {
            if (!c.moveToFirst()) {
                return null;
            }
            PushMessageRecord r = new PushMessageRecord();
            r.msgId = c.getString(0);
            r.readYn = c.getString(1);
            r.clickYn = c.getString(2);
            r.expireDate = c.getString(3);
            r.status = c.getString(4);
            return r;
        }
    }

    public void insertMessage(PushMessageRecord r) {
        ContentValues v = new ContentValues();
        v.put("msgId", r.msgId);
        v.put("readYn", r.readYn);
        v.put("clickYn", r.clickYn);
        v.put("expireDate", r.expireDate);
        v.put("status", r.status);
        v.put("regDate", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("TB_MESSAGE", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
