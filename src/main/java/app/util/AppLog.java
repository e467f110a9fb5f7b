package app.util;

import logging.Logger;

/**
 * Every method logs under the same fixed tag. A caller's tag only becomes a prefix of the message
 * text.
 */
public final class AppLog {

    /**
     * Plants the tree that writes to the device log (once).
     */
    public static synchronized void init() {
        if (!planted) {
            planted = true;
            Logger.plant(new Logger.AndroidLogTree());
        }
    }

    private static boolean planted;

    public static void logInfo(String tag, String msg) {
        // TIP :: Logger 적용
        Logger.tag("InniLog").info(tag + " : " + msg);
    }

    /**
     * Formatting of the arguments is left to the logger.
     */
    public static void logInfoArgs(String format, Object... args) {
        // TIP :: Logger 적용
        Logger.tag("InniLog").info(format, args);
    }

    public static void logWarn(String tag, String msg) {
        // TIP :: Logger 적용
        Logger.tag("InniLog").warn(tag + " : " + msg);
    }

    public static void logWarnArgs(String format, Object... args) {
        // TIP :: Logger 적용
        Logger.tag("InniLog").warn(format, args);
    }

    public static void logWarnException(String tag, Throwable throwable) {
        Logger.tag("InniLog").warn(tag + " : " + throwable);
    }

    public static void logException(Throwable throwable) {
        // TIP :: Logger 적용
        Logger.tag("InniLog").error(throwable);
    }
}
