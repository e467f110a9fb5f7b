/*
 * Classifies the active connection as "wifi", a cellular value or "none", and reports whether any
 * network is active. From Android M on, getNetworkType uses the network-capabilities API, and
 * before M it uses the older NetworkInfo API. It passes cellular connections to
 * getMobileNetworkType, which tries to report the finer radio type. A null context short-circuits
 * every method.
 */
package app.telemetry

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

internal object NetworkTypeDetector {
    private val tag = NetworkTypeDetector::class.java.simpleName

    private val wifiType = "wifi"
    private val cellularType = "cellular"
    private val noneType = "none"

    /**
     * Returns "cellular" when there is no context or READ_PHONE_STATE is not granted. Otherwise it
     * returns the TelephonyManager network-type integer as decimal text, so callers receive either
     * that word or a number string.
     */
    @SuppressLint("MissingPermission")
    private fun getMobileNetworkType(context: Context?): String{
        if (context == null) {
            return cellularType
        }

        if (
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return cellularType
        }

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // dataNetworkType exists only from API 24 (N) on, so older releases fall back to
        // networkType.
        val networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            telephonyManager.dataNetworkType
        }
        else{
            telephonyManager.networkType
        }

        return networkType.toString()
    }

    fun getNetworkType(context: Context?): String {
        if (context == null) {
            return noneType
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork

            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // Wi-Fi is tested before cellular, so a network that carries both transports reports
            // "wifi". Any other transport falls through to "none".
            return when {
                capabilities == null -> noneType
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> wifiType
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> getMobileNetworkType(
                    context
                )
                else -> noneType
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo

            return when {
                networkInfo == null -> noneType
                networkInfo.type == ConnectivityManager.TYPE_WIFI -> wifiType
                networkInfo.type == ConnectivityManager.TYPE_MOBILE -> getMobileNetworkType(context)
                else -> noneType
            }
        }
    }

    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null){
            return false
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork

            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // Any active network that has a capabilities object counts as connected, and no single
            // capability is checked. The pre-M branch instead asks isConnectedOrConnecting.
            return capabilities !=null
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnectedOrConnecting
        }
    }
}
