package io.ralvotro.core.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import io.ralvotro.core.CoreContext;

public class IMQADatabaseManager {
    private static IMQADatabaseManager imqaDatabaseManager = new IMQADatabaseManager();

    private SummaryDatabase dbHelper;
    static String dbName = "imqa-database.db";
    static int dbVersion = 1;

    public static IMQADatabaseManager getInstance() {
        if (imqaDatabaseManager == null) {
            imqaDatabaseManager = new IMQADatabaseManager();
        }
        return imqaDatabaseManager;
    }

    private IMQADatabaseManager() {
    }

    public void addRender(RenderSummary render) {
        ScreenSummary screenSummary = new ScreenSummary();
        screenSummary.setScreenName(render.getScreenName());
        // Count 0 is only stored for a new screen. An existing screen is incremented instead, so
        // three renders of one screen leave screen_count at 2.
        screenSummary.setScreenCount(0);

        // insert screen if screen table doesn't have screen 'render' has
        IMQADatabaseManager.getInstance().addScreen(screenSummary);

        // insert render to RenderSummary table
        getDb().renderDao().insertAll(render);
    }

    /**
     * Add new screen to screen table, if existed, update for counting
     *
     * @param screen screen to add
     */
    public void addScreen(ScreenSummary screen) {
        ScreenSummaryDao dao = getDb().screenDao();
        ScreenSummary found = dao.findByName(screen.getScreenName());
        // findByName returns an empty summary when no row matches
        if (found == null || found.getScreenName() == null) {
            getDb().screenDao().insertAll(screen);
        }
        else {
            getDb().screenDao().updateCount(screen.getScreenName());
        }
    }

    // delete old render summaries
    public void deleteOverRender() {
        // Runs only when the render table holds more than 100000 rows. init calls it once after
        // the database opens.
        if (getDb().renderDao().getSize() > 100000) {
            getDb().renderDao().deleteLimit(100000);
        }
    }

    // get 95 percentile of avg render speed
    public int getRenderP95(String screenName) {
        int size = getDb().renderDao().getSize();
        // The limit is 5% of the whole render table, taken without the screen name, and never
        // below 5. For example, 2000 rows give 100, and 60 rows give 3, which is raised to 5.
        int limit = (int) (size * 0.05);

        if (limit < 5) {
            limit = 5;
        }

        int avg = getDb().renderDao().findTopAvg(limit, screenName);

        // Negative results are reported as 0.
        if (avg < 0) {
            avg = 0;
        }

        return avg;
    }

    // init database to read & write
    public void init() {
        dbHelper = new SummaryDatabase(CoreContext.getInstance().getAppContext(), dbName, null, dbVersion);

        try {
            // Opening may run onCreate or onUpgrade. initDb must run before any dao call, because
            // the daos use the stored handle. If opening throws, no handle is stored.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            dbHelper.initDb(database);

            deleteOverRender();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    public SummaryDatabase getDb() {
        return dbHelper;
    }

    // get average of total render speed
    public int getRenderAvg(String screenName) {
        int avg = getDb().renderDao().findAvg(screenName);

        if (avg < 0) {
            avg = 0;
        }

        return avg;
    }

}
