/*
 * Holds the logger and main-thread support EventBus uses. The single instance is built once, when
 * the class loads, and only if an Android main looper exists; otherwise getInstance returns null
 * and isAvailable reports false.
 */
package app.eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

/**
 * Per app instance of components used by EventBus to tailor to the current app.
 */
public abstract class AndroidComponents {
    /**
     * Evaluated in the static initializer, so the looper check runs once per process and later
     * changes are not seen.
     */
    private final static AndroidComponents instance = AndroidComponentsLoader.hasMainLooper() ? AndroidComponentsLoader.createComponents() : null;
    public final Logger logger;
    public final MainThreadSupport mainThreadSupport;

    public AndroidComponents(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }

}
