/*
 * Keeps one process-wide instance holding the monitoring library's shared settings: app context,
 * options, flavor, project key, module versions, launch time and a transaction id. init runs its
 * body once, storing its arguments and reading each module's version through reflection. It then
 * persists the project key and a device UUID in the "pref" preferences and starts the activity
 * stack, monitoring thread, database and screen receiver as the options allow. Anything needing
 * preferences calls getAppContext, which throws until init or setContext has supplied a context.
 */
package io.ralvotro.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.notify.ScreenReceiver;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public class CoreContext {
    private static CoreContext coreContext = new CoreContext();
    private Context appContext = null;
    private IMQAOption imqaOption = new IMQAOption();
    private String flavor = "";
    private boolean isInit = false;
    private String projectKey = "";
    private String mpmVersion = "";
    private String crashVersion = "";
    private String coreVersion = "";

    private long launchTime = 0;

    /**
     * Generated once per process when the singleton is created, so every caller in that run sees
     * the same id.
     */
    private String txId = UUID.randomUUID().toString();
    private static String TAG = "CoreContext";
    private CoreContext() {}

    /**
     * Reads the stored "imqa_uuid"; only when none exists does it create a random one and persist
     * it, so later launches reuse the first value.
     */
    private void generateUUID() {
        String uuid = this.getAppContext().getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("imqa_uuid", null);
        Logger.d("Common", LogOption.Type.INIT, "MPM Origin UUID", uuid);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = this.getAppContext().getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
            editor.putString("imqa_uuid", uuid);
            editor.apply();
        }
    }

    /**
     * Writes only when the key differs from the stored one. key must be non-null, since equals is
     * called on it.
     */
    private void saveProjectKey(String key) {
        String storedKey = this.getAppContext().getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("imqa_projectKey", "");
        if (!key.equals(storedKey)) {
            SharedPreferences.Editor editor = this.getAppContext().getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
            editor.putString("imqa_projectKey", key);
            editor.apply();
        }
    }
    /**
     * Throws ContextEmptyException instead of returning null, so preference access before init
     * fails loudly.
     */
    public Context getAppContext() {
        if (appContext == null) {
            throw new ContextEmptyException();
        }
        return appContext;
    }
    /**
     * A non-empty in-memory key wins; otherwise the key saved by an earlier launch is returned, or
     * an empty string if none was saved.
     */
    public String getProjectKey() {
        if (projectKey.length() > 0) {
            return projectKey;
        }
        return this.getAppContext().getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("imqa_projectKey", "");
    } 
    public void init(final Context context, String version, IMQAOption option, String projectKey) {
        // isInit is set before any work, so repeated calls return at once and their arguments are
        // ignored, even if this run throws partway.
        if (!isInit) {
            isInit = true;
            this.appContext = context;
            this.flavor = version;
            imqaOption = option;
            this.projectKey = projectKey;
            // Launch time is recorded in epoch milliseconds at the first init.
            launchTime = System.currentTimeMillis();

            Class clazz = null;
            // Each version lookup has its own try, so a missing BuildConfig class or field is only
            // logged, leaves that version as an empty string and does not stop the others;
            // get(null) reads the static field.
            try {
                clazz = Class.forName("io.ralvotro.core.BuildConfig");
                coreVersion = (String)clazz.getField("PUBLISH_VERSION").get(null);
            } catch (ClassNotFoundException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            } catch (NoSuchFieldException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            } catch (IllegalAccessException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            }

            try {
                clazz = Class.forName("io.ralvotro.mpm.BuildConfig");
                mpmVersion = (String)clazz.getField("PUBLISH_VERSION").get(null);
            } catch (ClassNotFoundException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            } catch (NoSuchFieldException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            } catch (IllegalAccessException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            }

            try {
                clazz = Class.forName("io.ralvotro.crash.BuildConfig");
                crashVersion = (String)clazz.getField("PUBLISH_VERSION").get(null);
            } catch (ClassNotFoundException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            } catch (NoSuchFieldException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            } catch (IllegalAccessException e) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Logger.e(TAG, sw.toString());
            }
            // These calls run after appContext is assigned because they read preferences through
            // getAppContext; projectKey must be non-null here, or saveProjectKey throws on equals.
            saveProjectKey(projectKey);
            generateUUID();
            // The activity stack is cleared before monitoring components start, so they begin from
            // an empty stack.
            ActivityStack.getInstance().clear();
            // The monitoring thread and internal database start only when their options are
            // enabled, while the screen receiver is always initialized.
            if (imqaOption.getMonitorThread()) {
                MonitoringThread.getInstance().start();
            }
            if (imqaOption.getSaveInternal()) {
                IMQADatabaseManager.getInstance().init();
            }
            ScreenReceiver.getInstance().init();
        }
    }

    /**
     * The instance is created eagerly when the class loads, so this never returns null even before
     * init.
     */
    public static CoreContext getInstance() {
        return coreContext;
    }

    public String getCoreVersion() {
        return coreVersion;
    }

    public String getCrashVersion() {
        return crashVersion;
    }

    public String getFlavor() {
        return flavor;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public String getMpmVersion() {
        return mpmVersion;
    }

    public IMQAOption getOption() {
        return imqaOption;
    }

    public String getTxId() {
        return txId;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Replaces the context without touching isInit, letting getAppContext work even if init has
     * not run.
     */
    public void setContext(Context context) {
        this.appContext = context;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setImqaOption(IMQAOption option) {
        this.imqaOption = option;
    }
}
