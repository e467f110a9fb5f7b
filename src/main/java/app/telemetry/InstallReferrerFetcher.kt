/*
 * Fetches the app's install referrer once and then serves it from local storage.
 * fetchInstallReferrer checks PreferenceStore for an earlier fetch. If there is none,
 * fetchReferrer opens an InstallReferrerClient, and its ReferrerConnectionListener reads, saves
 * and reports the result. Results arrive through onReferrerResult, directly on the null-context,
 * cached and exception paths, and from the listener otherwise. PreferenceStore.init must already
 * have run.
 */
package app.telemetry

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import kotlin.jvm.internal.Ref

internal object InstallReferrerFetcher {
    internal val tag = InstallReferrerFetcher::class.java.simpleName

    /**
     * Compared by value over all three fields, and hashCode mixes the same fields with the
     * multiplier 31, so equal instances hash equally.
     */
    class InstallReferrerInfo(
        val referrer: String,
        val clickTimestamp: Long,
        val installTimestamp: Long
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InstallReferrerInfo) return false

            if (referrer != other.referrer) return false
            if (clickTimestamp != other.clickTimestamp) return false
            if (installTimestamp != other.installTimestamp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = referrer.hashCode()
            result = 31 * result + clickTimestamp.hashCode()
            result = 31 * result + installTimestamp.hashCode()
            return result
        }

        override fun toString(): String {
            return "InstallReferrerInfo(referrer=$referrer, clickTimeStamp=$clickTimestamp, installTimestamp=$installTimestamp)"
        }
    }

    private fun fetchReferrer(context: Context, callback: InstallReferrerCallback) {
        // The client goes into a shared holder so that the listener can read from and close this
        // same connection once setup finishes.
        val clientRef = Ref.ObjectRef<InstallReferrerClient>()
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        clientRef.element = referrerClient
        referrerClient.startConnection(
            ReferrerConnectionListener(
                clientRef = clientRef,
                callback = callback
            )
        )
    }

    fun fetchInstallReferrer(context: Context?, callback: InstallReferrerCallback){
        if (context == null){
            callback.onReferrerResult(null)
            return
        }

        // Only a stored fetch time counts as fetched. A failed response saves nothing, so a later
        // call asks the service again. A cached entry with an empty referrer or a zero timestamp
        // reads back as null.
        if (!PreferenceStore.hasInstallReferrerFetched()){
            try {
                fetchReferrer(context, callback)
            }
            catch(ex: Exception){
                Log.e(tag, "Install referrer fetch fail.")
                ex.printStackTrace()
                callback.onReferrerResult(null)
            }
        }
        else{
            Logger.debugIfEnabled(tag, "install referrer already fetched")
            callback.onReferrerResult(PreferenceStore.getInstallReferrer())
        }
    }

    interface InstallReferrerCallback{
        fun onReferrerResult(referrerInfo: InstallReferrerInfo?)
    }
}
