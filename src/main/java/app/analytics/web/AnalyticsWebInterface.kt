/*
 * Exposes a JavaScript bridge that lets page code in a WebView record Firebase Analytics events,
 * the user ID and user properties. Only logEvent goes through parseParams, which turns a JSON
 * string of event parameters into a Bundle and nests an items array as a list of Bundles. Each
 * bridge method catches any exception and passes it to AppLog, so a bad call from the page is
 * logged instead of being thrown back across the bridge.
 */
package app.analytics.web

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import app.util.AppLog
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AnalyticsWebInterface(context: Context) {
    // Obtain the FirebaseAnalytics instance.
    @SuppressLint("MissingPermission")
    private val analytics : FirebaseAnalytics
    init {
        analytics = FirebaseAnalytics.getInstance(context)
    }


    /**
     * Null or empty input and any JSONException all give an empty Bundle. A JSONException comes
     * from a malformed string or from an items entry that is not an object, so one bad item drops
     * every parameter of the event. Only top-level String, Int, Double and Long values and an
     * items array are kept. Booleans, nulls and nested objects are logged and skipped.
     */
    private fun parseParams(json: String?): Bundle {
        if (TextUtils.isEmpty(json)) {
            return Bundle()
        } else {
            try {
                val output = Bundle()
                val data = JSONObject(json)
                val iter = data.keys()

                while(iter.hasNext()) {
                    val key = iter.next()
                    // org.json yields Integer for whole numbers that fit an int, Long for larger
                    // ones and Double for decimals. For example,
                    // {"qty":3,"value":9.99,"ts":5000000000} leads to putInt, putDouble and
                    // putLong.
                    val value = data.get(key)
                    if (value is String) {
                        output.putString(key, value)
                    } else if (value is Int) {
                        output.putInt(key, value)
                    } else if (value is Double) {
                        output.putDouble(key, value)
                    } else if (value is Long) {
                        output.putLong(key, value)
                    } else if (value is JSONArray) {

                        // The anchored pattern must match the whole key, so only a key spelled
                        // exactly items is expanded. Any other array, such as tags, falls through
                        // to the warning below.
                        val reParamItemName = Regex("^items$")
                        if (reParamItemName.matches(key)) {
                            val items = ArrayList<Bundle>()

                            for(i in 0 until value.length()) {
                                // getJSONObject throws JSONException when an element is not an
                                // object, and the outer catch then ends the whole parse.
                                val item = value.getJSONObject(i)
                                val itemEntries = item.keys()
                                val itemBundle = Bundle()

                                while(itemEntries.hasNext()) {
                                    val itemKey = itemEntries.next()
                                    val itemValue = item.get(itemKey)

                                    // Item Bundles keep the same four types as the top level. Any
                                    // other item value is logged and left out of that item only.
                                    when (itemValue) {
                                        is String -> {
                                            itemBundle.putString(itemKey, itemValue)
                                        }
                                        is Int -> {
                                            itemBundle.putInt(itemKey, itemValue)
                                        }
                                        is Double -> {
                                            itemBundle.putDouble(itemKey, itemValue)
                                        }
                                        is Long -> {
                                            itemBundle.putLong(itemKey, itemValue)
                                        }
                                        else -> {
                                            Log.w("AnalyticsWebInterface", "Value for item key " + itemKey + " not one of [String, Integer, Double, Long]")
                                        }
                                    }
                                }

                                items.add(itemBundle)
                            }
                            output.putParcelableArrayList(key, items)
                        }  else {
                            Log.w("AnalyticsWebInterface", "Value for key " + key + " not one of [JSONArray(item)]")
                        }
                    } else {
                        Log.w("AnalyticsWebInterface", "Value for key " + key + " not one of [String, Integer, Double, Long, JSONArray(item)]")
                    }
                }

                return output
            } catch (e: JSONException) {
                Log.w("AnalyticsWebInterface", "Failed to parse JSON, returning empty Bundle.", e)
                return Bundle()
            }
        }
    }
    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String) {
        try {
            // The event name and the raw parameter string both go to the system log at warning
            // level.
            Log.w("AnalyticsWebInterface", "GA4 logEvent $name  , $jsonParams")
            // If parsing or Firebase fails, the broad catch below reports it through AppLog and
            // the event is lost.
            analytics.logEvent(name, this.parseParams(jsonParams))
        } catch (e: java.lang.Exception) {
            AppLog.logException(e)
        }
    }

    @JavascriptInterface
    fun setUserId(userId: String?) {
        try {
            Log.w("AnalyticsWebInterface", "GA4 setUserId $userId")
            // A null userId is passed to Firebase unchanged.
            analytics.setUserId(userId)
        } catch (e: java.lang.Exception) {
            AppLog.logException(e)
        }
    }
    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        try {
            Log.w("AnalyticsWebInterface", "GA4 setUserProperty $name  , $value")
            analytics.setUserProperty(name, value)
        } catch (e: java.lang.Exception) {
            AppLog.logException(e)
        }
    }
}
