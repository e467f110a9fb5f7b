/*
 * Static logging facade: plant registers output trees, and the forwarding tree returned by tag
 * passes each debug, info, warn and error call to every planted tree. Registrations go into a list
 * under a lock and are republished as a fresh array in a volatile field, so logging calls iterate
 * a stable snapshot without locking. tag stores the tag per thread in each planted tree, so a tag
 * set on one thread does not change the tag seen on another.
 */
package logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Logging for Android.
 */
public final class Logger {

    /**
     * Sets the tag on every planted tree and returns a tree that forwards to all of them.
     */
    public static LogTree tag(String tag) {
        // Iterates the current snapshot, so trees planted after this call do not receive the tag.
        for (LogTree tree : volatileForest) {
            tree.explicitTag.set(tag);
        }
        return tree;
    }

    public static abstract class LogTree {
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        public abstract void debug(String message, Object... args);

        public abstract void info(String message, Object... args);

        public abstract void warn(String message, Object... args);

        public abstract void error(Throwable t);
    }

    /**
     * Adds a tree; every later logging call reaches it.
     */
    public static void plant(LogTree logTree) {
        synchronized (forest) {
            forest.add(logTree);
            // Each plant builds a new array and swaps it in, so loops already running over the old
            // snapshot are unaffected. Planting the same tree twice makes it receive every call
            // twice.
            volatileForest = forest.toArray(new LogTree[0]);
        }
    }

    /**
     * A tree writing to android.util.Log under the tag set by tag(). The arguments, when there
     * are any, are formatted into the message with String.format.
     */
    public static class AndroidLogTree extends LogTree {
        private String tag() {
            String tag = explicitTag.get();
            // Falls back to "Logger" when this thread has no tag set.
            return tag != null ? tag : "Logger";
        }

        private static String format(String message, Object... args) {
            // Without arguments the message is used as is, so a bare % is not treated as a format
            // specifier.
            if (args == null || args.length == 0) return message;
            try {
                return String.format(message, args);
            } catch (RuntimeException e) {
                // A mismatched format, for example "count %d" with a String argument, logs the raw
                // message instead of throwing.
                return message;
            }
        }

        @Override
        public void debug(String message, Object... args) {
            android.util.Log.d(tag(), format(message, args));
        }

        @Override
        public void info(String message, Object... args) {
            android.util.Log.i(tag(), format(message, args));
        }

        @Override
        public void warn(String message, Object... args) {
            android.util.Log.w(tag(), format(message, args));
        }

        @Override
        public void error(Throwable t) {
            // A null throwable is logged with the message "null".
            android.util.Log.e(tag(), String.valueOf(t), t);
        }
    }

    private static final LogTree[] EMPTY_TREES = new LogTree[0];
    private static final List<LogTree> forest = new ArrayList<>();

    /**
     * Starts empty, so logging calls made before any plant reach no tree.
     */
    static volatile LogTree[] volatileForest = EMPTY_TREES; //for multi-threading

    private static final LogTree tree = new LogTree() {

        @Override
        public void debug(String message, Object... args) {
            for (LogTree tree : volatileForest) {
                tree.debug(message,args);
            }
        }

        @Override
        public void info(String message, Object... args) {
            for (LogTree tree : volatileForest) {
                tree.info(message,args);
            }
        }

        @Override
        public void warn(String message, Object... args) {
            for (LogTree tree : volatileForest) {
                tree.warn(message,args);
            }
        }

        @Override
        public void error(Throwable t) {
            for (LogTree tree : volatileForest) {
                tree.error(t);
            }
        }
    };
}
