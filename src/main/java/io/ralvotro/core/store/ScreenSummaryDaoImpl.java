/*
 * Runs raw SQL against screen_table on the database handle passed in, reading and writing
 * ScreenSummary rows made of a name and a count. Reads map column 0 to the name and column 1 to
 * the count, so they rely on the table being created with those columns in that order.
 */
package io.ralvotro.core.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ScreenSummaryDaoImpl implements ScreenSummaryDao {
    SQLiteDatabase db;

    public ScreenSummaryDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    public ScreenSummary findByName(String name) {
        Cursor c = db.rawQuery("SELECT * FROM screen_table WHERE screen_name = ?", new String[] {name});
        // Returned even when no row matches, with no setters called, so a miss shows up as an
        // unfilled summary rather than null.
        ScreenSummary s = new ScreenSummary();

        while (c.moveToNext()) {
            s.setScreenName(c.getString(0));
            s.setScreenCount(c.getInt(1));
        }

        c.close();
        return s;
    }

    public List<ScreenSummary> getAll() {
        Cursor c = db.rawQuery("SELECT * FROM screen_table", null);
        List<ScreenSummary> list = new ArrayList<>();

        while (c.moveToNext()) {
            ScreenSummary s = new ScreenSummary();
            s.setScreenName(c.getString(0));
            s.setScreenCount(c.getInt(1));

            list.add(s);
        }

        c.close();
        return list;
    }

    /**
     * Builds one multi-row INSERT with two bound arguments per screen. At least one screen is
     * needed, because the trim below drops the final character on the assumption that it is a
     * trailing comma. The count is bound as text, and SQLite's integer affinity on screen_count
     * stores it as a number.
     */
    public void insertAll(ScreenSummary ...screens) {
        StringBuilder sqlBuilder = new StringBuilder("INSERT INTO screen_table (screen_name, screen_count) values ");
        List<String> args = new ArrayList<>();

        for (ScreenSummary s : screens) {
            args.add(s.getScreenName());
            args.add("" + s.getScreenCount());
            sqlBuilder.append("(?, ?),");
        }

        // remove last comma
        String sql = sqlBuilder.toString().substring(0, sqlBuilder.toString().length() -1);

        // (?, ?),(?, ?),(?, ?),
        // [name, count, name, count ..]
        db.execSQL(sql, args.toArray(new String[0]));
    }

    /**
     * Binds each name to one placeholder, so two names give "IN (?,?)". At least one name is
     * needed, because the trim again assumes a trailing comma.
     */
    public List<ScreenSummary> loadAllByNames(String[] screenNames) {
        StringBuilder placeholderBuilder = new StringBuilder();
        for (String str : screenNames) {
            placeholderBuilder.append("?,");
        }

        String sql = "SELECT * FROM screen_table WHERE screen_name IN (";
        String placeholders = placeholderBuilder.toString().substring(0, placeholderBuilder.toString().length() -1);

        sql += placeholders;
        sql += ")";

        Cursor c = db.rawQuery(sql, screenNames);
        List<ScreenSummary> list = new ArrayList<>();

        while (c.moveToNext()) {
            ScreenSummary s = new ScreenSummary();
            s.setScreenName(c.getString(0));
            s.setScreenCount(c.getInt(1));

            list.add(s);
        }

        c.close();
        return list;
    }

    public void delete(ScreenSummary s) {
        db.execSQL("DELETE FROM screen_table WHERE screen_name = ?", new String[]{s.getScreenName()});
    }

    /**
     * Adds one to the stored count; a name with no row changes nothing.
     */
    public void updateCount(String screenName) {
        db.execSQL("UPDATE screen_table SET screen_count = screen_count+1 WHERE screen_name = ?", new String[]{screenName});
    }
}
