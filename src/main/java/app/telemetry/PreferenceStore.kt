/*
 * Keeps the telemetry state in one private SharedPreferences file: the first-open time, the
 * ADID-collected flag, click IDs, the install referrer and sampling info. init must run before any
 * other call, because every method reads the lateinit sharedPreferences and would otherwise throw
 * UninitializedPropertyAccessException. Every write uses commit, so it completes before the method
 * returns.
 */
package app.telemetry

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Patterns

internal object PreferenceStore {
    private val tag = PreferenceStore::class.java.simpleName

    private lateinit var sharedPreferences: SharedPreferences

    // init
    fun init(context: Context){
        sharedPreferences = context.getSharedPreferences("PelraLin_SharedPreference", Context.MODE_PRIVATE)
    }

    // first open
    fun markFirstOpen(): Boolean{
        val isFirstOpen: Boolean
        // A stored time above zero means an earlier call already recorded it. So only the first
        // call on a fresh install returns true, and later calls leave the stored time unchanged.
        if (sharedPreferences.getLong("PelraLin_FirstOpenTime", 0L) > 0){
            isFirstOpen = false
        }
        else{
            val editor = sharedPreferences.edit()
            editor.putLong("PelraLin_FirstOpenTime", System.currentTimeMillis())
            editor.commit()
            isFirstOpen = true
        }
        return isFirstOpen
    }

    fun isAdidCollected(): Boolean = sharedPreferences.getBoolean("PelraLin_ADID_Collected", false)
    fun setAdidCollected(collected: Boolean){
        val editor = sharedPreferences.edit()
        editor.putBoolean("PelraLin_ADID_Collected", collected)
        editor.commit()
    }

    // gfa_click_id & sa_click_id
    fun getClickIdParams(): Map<String, Any>?{
        val gfaClickId = sharedPreferences.getString("PelraLin_GFA_Click_ID", null)
        val saClickId = sharedPreferences.getString("PelraLin_SA_Click_ID", null)

        if (!gfaClickId.isNullOrEmpty() || !saClickId.isNullOrEmpty()){
            return listOfNotNull(
                if (!gfaClickId.isNullOrEmpty()) "gfa_click_id" to gfaClickId else null,
                if (!saClickId.isNullOrEmpty()) "sa_click_id" to saClickId else null
            ).toMap()
        }

        return null
    }

    // Install referrer
    fun hasInstallReferrerFetched(): Boolean{
        // True only after saveInstallReferrer has received a non-null info, because it is the only
        // method that writes the fetch time.
        return (sharedPreferences.getLong("PelraLin_InstallReferrer_FetchTime", 0L) > 0)
    }
    fun getInstallReferrer(): InstallReferrerFetcher.InstallReferrerInfo?{
        val referrerUrl = sharedPreferences.getString("PelraLin_InstallReferrer_URL", "") ?: ""
        val clickTime = sharedPreferences.getLong("PelraLin_InstallReferrer_Click_Time", 0L)
        val installTime = sharedPreferences.getLong("PelraLin_InstallReferrer_Install_Time", 0L)

        var result: InstallReferrerFetcher.InstallReferrerInfo? = null
        // All three parts must be present. A referrer saved with an empty string or a zero click
        // time still counts as fetched, but it reads back here as null.
        if (referrerUrl.isNotEmpty() &&
            clickTime > 0 &&
            installTime > 0
        ){
            result = InstallReferrerFetcher.InstallReferrerInfo(referrerUrl, clickTime, installTime)
        }
        return result
    }
    fun saveInstallReferrer(referrerInfo: InstallReferrerFetcher.InstallReferrerInfo?){
        Logger.debugIfEnabled(tag, "update install referrer. ($referrerInfo)")
        val editor = sharedPreferences.edit()
        if (referrerInfo != null){
            editor.putLong("PelraLin_InstallReferrer_FetchTime", System.currentTimeMillis())
            editor.putString("PelraLin_InstallReferrer_URL", referrerInfo.referrer)
            editor.putLong("PelraLin_InstallReferrer_Click_Time", referrerInfo.clickTimestamp)
            editor.putLong("PelraLin_InstallReferrer_Install_Time", referrerInfo.installTimestamp)
        }
        // With a null argument nothing is put, so this commit changes nothing and the fetch time
        // stays unset.
        editor.commit()

        referrerInfo?.referrer?.also { refInfo ->
            val uri = if (Patterns.WEB_URL.matcher(refInfo).matches()){
                Uri.parse(refInfo)
            }
            else{
                val queryString = if (refInfo.contains('?')) refInfo
                else "?$refInfo"
                Uri.parse(queryString)
            }

            saveClickIds(uri)
        }
    }

    fun getSamplingInfo() : String { return sharedPreferences.getString("PelraLin_SamplingInfo", "") ?: "" }
    fun saveSamplingInfo(samplingInfo: String){
        val editor = sharedPreferences.edit()
        editor.putString("PelraLin_SamplingInfo", samplingInfo)
        editor.commit()
    }

    fun saveClickIds(uri: Uri) {
        // Each ID is stored only when its parameter is present, and it replaces any earlier value.
        // An absent parameter keeps the stored value. An empty value is stored, but
        // getClickIdParams later skips it.
        uri.getQueryParameter("gfa_click_id")?.also {
            Logger.debugIfEnabled(tag, "update gfa_click_id : $it")
            val editor = sharedPreferences.edit()
            editor.putString("PelraLin_GFA_Click_ID", it)
            editor.commit()
        }

        uri.getQueryParameter("sa_click_id")?.also {
            Logger.debugIfEnabled(tag, "update sa_click_id : $it")
            val editor = sharedPreferences.edit()
            editor.putString("PelraLin_SA_Click_ID", it)
            editor.commit()
        }
    }
}
