/*
 * Probes at runtime whether Android pieces are present, without callers needing them at compile
 * time. isAndroidAvailable and createComponents reach AndroidComponentsImpl by touching its field.
 * hasMainLooper goes through reflection on android.os.Looper. Each method turns a failure into
 * false or null instead of throwing.
 */
package app.eventbus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

/**
 * Helps to find Android classes at runtime.
 */
public class AndroidComponentsLoader {
    public static boolean isAndroidAvailable() {
        try {
            // never runs; keeps the checked exception catchable below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // touching the field forces the class to load
            int d = AndroidComponentsImpl.d;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    public static AndroidComponents createComponents() {
        try {
            int d = AndroidComponentsImpl.d;
            Class<?> impl = AndroidComponentsImpl.class;
            Constructor<?> constructor = impl.getConstructor();
            // Needs a public no-argument constructor; any failure, including a failed cast, is
            // caught as Throwable and yields null, which leaves AndroidComponents unavailable.
            return (AndroidComponents) constructor.newInstance();
        } catch (Throwable ex) {
            return null;
        }
    }

    public static boolean hasMainLooper(){
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLoopMethod = looperClass.getDeclaredMethod("getMainLooper");
            Object looper = getMainLoopMethod.invoke(null);
            // A null main looper counts as no Android, the same as a missing class.
            return looper != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            return false;
        }
    }
}
