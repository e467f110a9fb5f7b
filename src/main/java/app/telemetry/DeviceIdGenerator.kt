/*
 * Builds a client id by passing the device's Android ID through Md5Util.md5Hex, returning fixed
 * marker strings when there is no context or the result is empty, and maps such an id to a shard
 * number.
 */
package app.telemetry

import android.content.Context
import android.provider.Settings

internal object DeviceIdGenerator
{
    private val TAG = DeviceIdGenerator::class.java.simpleName

    fun getClientId(context: Context?): String
    {
        return if (context == null)
        {
            "INVALID-CLIENT-ID"
        }
        else
        {
            hashAndroidId(context).ifEmpty { "CLIENT-ID_GENERATION-FAIL" }
        }
    }

    fun shardOf(deviceId: String): Int
    {
        return if (deviceId.isEmpty())
        {
            Int.MAX_VALUE
        }
        else
        {
            try
            {
                // The first three characters are parsed as hex, and the remainder by 100 is taken.
                // For example, "a3f…" gives 0xa3f = 2623, which is shard 23. A non-hex prefix,
                // like an empty id, gives Int.MAX_VALUE, which lies outside 0..99.
                Integer.parseInt(deviceId.take(3), 16) % 100
            }
            catch (e: RuntimeException)
            {
                Int.MAX_VALUE
            }
        }
    }

    private fun hashAndroidId(context: Context): String
    {
        val androidIdStr = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return Md5Util.md5Hex(androidIdStr)
    }
}
