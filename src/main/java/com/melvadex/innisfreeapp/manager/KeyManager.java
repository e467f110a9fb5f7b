/*
 * Loads the native library "main" when the class is first initialized; getKey returns a string
 * from native code.
 */
package com.melvadex.innisfreeapp.manager;

public class KeyManager {
    static {
        System.loadLibrary("main");
    }
    public static native String getKey();
}
