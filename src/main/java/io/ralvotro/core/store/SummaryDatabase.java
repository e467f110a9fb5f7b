/*
 * Creates and upgrades the SQLite schema for screen counts and render records, and hands out DAO
 * objects bound to the handle given to initDb.
 */
package io.ralvotro.core.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SummaryDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE screen_table (screen_name text primary key, screen_count integer); ");

        sqLiteDatabase.execSQL("CREATE TABLE render_table (render_id integer primary key autoincrement,render_screen_name text,render_speed integer,render_time long);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, so stored counts and
        // renders are lost.
        sqLiteDatabase.execSQL("DROP TABLE screen_table;");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS render_table;");
        onCreate(sqLiteDatabase);
    }

    public SummaryDatabase(Context context, String name,
                           SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
    }

    public void initDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each call builds a new DAO over the stored handle, so initDb must run first; until then the
     * handle is null.
     */
    public RenderSummaryDao renderDao() {
        return new RenderSummaryDaoImpl(this.db);
    }

    public ScreenSummaryDao screenDao() {
        return new ScreenSummaryDaoImpl(this.db);
    }
}
