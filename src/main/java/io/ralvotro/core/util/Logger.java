/*
 * Wraps android.util.Log and prints a message only when three checks all pass: the PRINT_LOG
 * switch, the per-type setting in CoreContext's log options, and a per-platform setting. Short
 * overloads fill in LogOption.Type.ALL and delegate to the overloads taking a type, which use the
 * platform field. Every entry is tagged "IMQAAgent" plus the platform name, and its text is
 * formatted as "[subject] message". PRINT_LOG starts false, so nothing is printed until
 * setPrintLog(true) is called.
 */
package io.ralvotro.core.util;

import android.util.Log;

import io.ralvotro.core.CoreContext;

public class Logger {

    /**
     * No method here changes platform, so the overloads without platformName always check and tag with
     * "Common".
     */
    private static String platform = "Common";
    /**
     * Checked first in each condition, and && short-circuits, so while this is false the
     * CoreContext options are never read.
     */
    private static boolean PRINT_LOG = false;
    private static final String IMQA_TAG = "IMQAAgent";

    /**
     * Maps a platform name to its print option: "MPM" reads getPrintLog, "Crash" reads
     * isSetPrintCrashLog, and any other name passes. The name must not be null, because equals is
     * called on it.
     */
    private static boolean checkPlatform(String platformName) {
        if (platformName.equals("MPM")) {
            return io.ralvotro.core.CoreContext.getInstance().getOption().getPrintLog();
        } else if (platformName.equals("Crash")) {
            return CoreContext.getInstance().getOption().isSetPrintCrashLog();
        } else if (platformName.equals("Common")) {
            return true;
        }
        return true;
    }

    /**
     * Reads the type filter from CoreContext's current options on every call, so option changes
     * take effect from the next message.
     */
    private static boolean checkLog(LogOption.Type type) {
        return io.ralvotro.core.CoreContext.getInstance().getOption().getLogOption().isSetLog(type);
    }


    /**
     * A single switch shared by every overload; a change applies from the next call.
     */
    public static void setPrintLog(boolean value) {
        PRINT_LOG = value;
    }

    public static void d(String message) {
        // An empty subject still prints its brackets, giving "[] message".
        d("", message);
    }

    public static void d(String subject, String message) {
        d(LogOption.Type.ALL, subject, message);
    }

    public static void e(String subject, String message) {
        e(LogOption.Type.ALL, subject, message);
    }

    public static void i(String subject, String message) {
        i(LogOption.Type.ALL, subject, message);
    }

    public static void e(LogOption.Type type, String subject, String message) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platform)) {
            // With the default platform the tag is "IMQAAgentCommon".
            Log.e(IMQA_TAG + platform, "[" + subject + "] " + message);
        }
    }

    public static void i(LogOption.Type type, String subject, String message) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platform)) {
            Log.i(IMQA_TAG + platform, "[" + subject + "] " + message);
        }
    }

    public static void d(LogOption.Type type, String subject, String message) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platform)) {
            Log.d(IMQA_TAG + platform, "[" + subject + "] " + message);
        }
    }

    /**
     * platformName sets both the check and the tag. For example, "Crash" logs under "IMQAAgentCrash", and
     * only when crash logging is set in the options.
     */
    public static void e(String platformName, LogOption.Type type, String subject, String message) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platformName)) {
            Log.e(IMQA_TAG + platformName, "[" + subject + "] " + message);
        }
    }

    public static void i(String platformName, LogOption.Type type, String subject, String message) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platformName)) {
            Log.i(IMQA_TAG + platformName, "[" + subject + "] " + message);
        }
    }

    /**
     * With "MPM", debug output depends on the print-log option rather than the crash one.
     */
    public static void d(String platformName, LogOption.Type type, String subject, String message) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platformName)) {
            Log.d(IMQA_TAG + platformName, "[" + subject + "] " + message);
        }
    }

    // Throwable

    public static void e(String subject, String message, Throwable throwable) {
        // Routed the same way as the overloads above; the throwable is passed on to Log, which
        // adds its stack trace to the entry.
        e(LogOption.Type.ALL, subject, message, throwable);
    }

    public static void i(String subject, String message, Throwable throwable) {
        i(LogOption.Type.ALL, subject, message, throwable);
    }

    public static void d(String subject, String message, Throwable throwable) {
        d(LogOption.Type.ALL, subject, message, throwable);
    }

    public static void e(LogOption.Type type, String subject, String message, Throwable throwable) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platform)) {
            Log.e(IMQA_TAG + platform, "[" + subject + "] " + message, throwable);
        }
    }

    public static void i(LogOption.Type type, String subject, String message, Throwable throwable) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platform)) {
            Log.i(IMQA_TAG + platform, "[" + subject + "] " + message, throwable);
        }
    }

    public static void d(LogOption.Type type, String subject, String message, Throwable throwable) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platform)) {
            Log.d(IMQA_TAG + platform, "[" + subject + "] " + message, throwable);
        }
    }

    /**
     * Combines an explicit platform with a throwable: with "Crash", the entry goes out under
     * "IMQAAgentCrash" with the stack trace, and only if crash printing is set.
     */
    public static void e(String platformName, LogOption.Type type, String subject, String message, Throwable throwable) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platformName)) {
            Log.e(IMQA_TAG + platformName, "[" + subject + "] " + message, throwable);
        }
    }

    public static void i(String platformName, LogOption.Type type, String subject, String message, Throwable throwable) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platformName)) {
            Log.i(IMQA_TAG + platformName, "[" + subject + "] " + message, throwable);
        }
    }

    public static void d(String platformName, LogOption.Type type, String subject, String message, Throwable throwable) {
        if(PRINT_LOG &&
                checkLog(type) && checkPlatform(platformName)) {
            Log.d(IMQA_TAG + platformName, "[" + subject + "] " + message, throwable);
        }
    }

}
