/*
 * Wraps android.util.Log and puts a fixed prefix before every tag. One shared flag can mute the
 * IfEnabled variants, while error and info always log.
 */
package app.telemetry

import android.util.Log

@Suppress("unused")
object Logger {
    private const val TAG_PREFIX = "PelraLin."
    /**
     * Starts as true. Only setEnabled changes it, and the plain error and info methods ignore it.
     */
    private var isEnabled = true

    fun error(tag: String, msg: String): Int = Log.e(TAG_PREFIX + tag, msg)

    fun error(tag: String, msg: String, tr: Exception): Int = Log.e(TAG_PREFIX + tag, msg, tr)

    /**
     * A null tag is joined as the text "null", giving "PelraLin.null". These variants return 0
     * while logging is disabled.
     */
    fun debugIfEnabled(tag: String?, msg: String): Int = if (isEnabled) Log.d(TAG_PREFIX + tag, msg) else 0

    fun infoIfEnabled(tag: String?, msg: String) : Int = if (isEnabled) Log.i(TAG_PREFIX + tag, msg) else 0

    fun info(tag: String, msg: String): Int = Log.i(TAG_PREFIX + tag, msg)

    fun warnIfEnabled(tag: String?, msg: String): Int = if (isEnabled) Log.w(TAG_PREFIX + tag, msg) else 0

    fun warnWithExceptionIfEnabled(tag: String?, msg: String, tr: Exception): Int =
        if (isEnabled) Log.w(TAG_PREFIX + tag, msg, tr) else 0

    /**
     * A null argument throws NullPointerException through the !! assertion instead of keeping the
     * current setting.
     */
    fun setEnabled(enabled: Boolean?) {
        isEnabled = enabled!!
    }
}
