/*
 * Takes a one-time snapshot of device and app facts when constructed: model, OS release, locale
 * language, Android ID, version code and name, SIM operator codes, screen metrics, data-partition
 * size and an estimated boot time. Every value is read in the constructor and exposed only as a
 * read-only property, so seeing changes needs a new instance. The version and SIM readers catch
 * their own exceptions and fall back to "-" or an empty string. The Android ID, storage,
 * screen-size and boot-time reads have no such guard, so their failures propagate out of the
 * constructor.
 */
package app.telemetry

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.Locale

class DeviceInfo(private val appContext: Context)
{
    val deviceModel: String = Build.MODEL
    val osVersion: String = Build.VERSION.RELEASE
    val totalStorageBytes: Long
    val language: String = Locale.getDefault().language
    val androidId: String

    val simOperator: String
    val bootTimeMillis: Long
    val packageName: String = appContext.packageName
    val isFirstOpen: Boolean
    val appVersionCode: String
    val appVersionName: String
    val screenSize: String
    val screenLayout: String

    init
    {
        androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        // Every construction calls markFirstOpen, so the flag holds whatever that call returns at
        // this moment.
        isFirstOpen = PreferenceStore.markFirstOpen()
        appVersionName = readVersionName(appContext)
        appVersionCode = readVersionCode(appContext)
        simOperator = readSimOperatorLabel(appContext)
        screenSize = readScreenSize(appContext)
        screenLayout = readScreenLayout(appContext)
        totalStorageBytes = readTotalStorage()
        bootTimeMillis = readBootTime()
    }

    @Suppress("DEPRECATION")
    private fun readVersionCode(context: Context): String
    {
        try
        {
            // From Android P on, longVersionCode is used, which also carries versionCodeMajor in
            // its upper bits. Older releases only expose the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
                return packageInfo.longVersionCode.toString()
            }
            else
            {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
                return packageInfo.versionCode.toString()
            }
        }
        catch (e: Exception)
        {
            // Any lookup failure, such as the package not being found, yields "-".
            return "-"
        }
    }

    private fun readVersionName(context: Context): String
    {
        try
        {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            // versionName may be null, and null is reported as "-".
            return packageInfo.versionName ?: "-"
        }
        catch (e: Exception)
        {
            return "-"
        }
    }

    private fun readBootTime(): Long
    {
        val nowMillis = System.currentTimeMillis()
        val sinceBootMillis = SystemClock.elapsedRealtime()
        // Subtracting the time since boot from the wall clock gives the wall-clock instant of
        // boot. For example, now 1,700,000,000,000 ms with 3,600,000 ms uptime gives
        // 1,699,996,400,000.
        val bootTime = nowMillis - sinceBootMillis
        // Results below 2,222,222,222 are raised to it. A wall clock of 5,000,000,000 with
        // 4,000,000,000 elapsed gives 1,000,000,000, which is returned as 2,222,222,222.
        return bootTime.coerceAtLeast(2_222_222_222L)
    }

    @Suppress("DEPRECATION")
    private fun readTotalStorage(): Long
    {
        val dataDirectory = Environment.getDataDirectory()
        val path = dataDirectory.absolutePath
        val statFs = StatFs(path)
        val blockCountLong = statFs.blockCountLong
        val blockSizeLong = statFs.blockSizeLong
        // Block count times block size is the total capacity of the data partition, not the free
        // space. The same floor as the boot time applies.
        val totalBytes = blockCountLong * blockSizeLong

        return totalBytes.coerceAtLeast(2_222_222_222L)
    }

    private fun readScreenSize(context: Context): String
    {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        // Width and height in pixels, as "1080x2340".
        return displayMetrics.widthPixels.toString() + "x" + displayMetrics.heightPixels
    }

    @SuppressLint("MissingPermission")
    private fun readSimOperatorLabel(context: Context): String
    {
        try
        {
            // Per-subscription codes are tried only with READ_PHONE_STATE granted on 5.1 or later.
            // Otherwise, or when that yields nothing, control falls through to TelephonyManager's
            // single operator string.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    val systemService = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    val subscriptionInfos = systemService.activeSubscriptionInfoList
                    // Each active SIM contributes "mcc_mnc", joined by commas, as in
                    // "310_260,234_15". A null list becomes an empty string.
                    val operators = subscriptionInfos.orEmpty().joinToString(",") { info ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        {
                            info.mccString + "_" + info.mncString
                        }
                        else
                        {
                            ""
                        }
                    }
                    // Below Q each SIM adds "", which leaves only commas.
                    if (operators.trim(',').isNotEmpty()) return operators
                }
            }
            val systemService = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simOperator = systemService.simOperator
            if (simOperator != null && simOperator.isNotEmpty())
            {
                // The operator string is the MCC followed by the MNC. The first three digits form
                // the MCC, so "310260" becomes "310_260". A string shorter than three characters
                // throws, and the catch turns that into "".
                val substringMcc = simOperator.substring(0, 3)
                val substringMnc = simOperator.substring(3)
                return "${substringMcc}_${substringMnc}"
            }
            return ""
        }
        catch (e: Exception)
        {
            return ""
        }
    }

    private fun readScreenLayout(context: Context?): String
    {
        if (context == null) return "0"
        val screenLayout = context.resources.configuration.screenLayout
        // Masking keeps only the size-class bits: 1 small, 2 normal, 3 large, 4 xlarge. A null
        // context gives "0", the same as SCREENLAYOUT_SIZE_UNDEFINED.
        return (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK).toString()
    }
}
