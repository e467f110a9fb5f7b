/*
 * Bridges a Tag Manager custom tag to Airbridge. execute takes the tag's variable map, routes each
 * entry by a marker in its name, and then sends one event. Names containing "event" fill the
 * category, action, label and value. "sa^" and "ea^" names fill the semantic and custom maps.
 * "user^", "ual^" and "uat^" names are written straight to Airbridge's current user. The per-call
 * fields are reset at the start of execute, so values from an earlier tag do not carry into the
 * next event.
 */
package com.melvadex.innisfreeapp.ga.module

import androidx.annotation.Keep
import co.ab180.airbridge.Airbridge
import com.google.android.gms.tagmanager.CustomTagProvider
import org.json.JSONException
import org.json.JSONObject

@Keep
class AirbridgeEventModule : CustomTagProvider {

    private var eventCategory: String? = null
    private var eventAction: String? = null
    private var eventLabel: String? = null
    private var eventValue: Double? = null
    private lateinit var semanticAttributes: MutableMap<String, Any>
    private lateinit var customAttributes: MutableMap<String, Any>
    private lateinit var products: ArrayList<Map<String, Any>>


    override fun execute(map: Map<String, Any>) {
        eventCategory = null
        eventAction = null
        eventLabel = null
        eventValue = null
        semanticAttributes = HashMap()
        customAttributes = HashMap()
        products = arrayListOf()

        for (varName in map.keys) {
            // Entries with a null value are skipped entirely.
            val varValue = map[varName] ?: continue
            // Checks run in this order and only the first match applies. A name such as
            // "sa^eventType" lands in the event branch, matches none of its names there, and is
            // dropped.
            when {
                varName.contains("event") -> processEventAttributes(varName, varValue)
                varName.contains("sa^") -> processSemanticAttributes(varName, varValue)
                varName.contains("ea^") -> processCustomAttributes(varName, varValue)
                varName.contains("user^") -> processUserInformation(varName, varValue)
                varName.contains("ual^") -> processUserAlias(varName, varValue)
                varName.contains("uat^") -> processUserAttributes(varName, varValue)
            }
        }

        // eventCategory must be among the variables. Otherwise the !! throws NullPointerException
        // after the user fields have already been set.
        Airbridge.trackEvent(
            eventCategory!!,
            eventAction,
            eventLabel,
            eventValue,
            customAttributes,
            semanticAttributes
        )
    }

    private fun processEventAttributes(varName: String, varValue: Any) {
        when (varName) {
            "eventCategory" -> eventCategory = varValue.toString()
            "eventAction" -> eventAction = varValue.toString()
            "eventLabel" -> eventLabel = varValue.toString()
            "eventValue" -> {
                try {
                    // Only a boxed Double is accepted. An Integer or String value makes the cast
                    // throw, which is caught and leaves eventValue null.
                    eventValue = varValue as Double
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun processUserInformation(varName: String, varValue: Any) {
        // Example: "user^email" splits into "" and "email", and index 1 picks "email". A name with
        // nothing after the marker leaves no second part, and the indexing throws.
        val attrName = varName.split(Regex("user\\^")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]

        when (attrName) {
            "id" -> Airbridge.getCurrentUser().setId(varValue.toString())
            "email" -> Airbridge.getCurrentUser().setEmail(varValue.toString())
            "phone" -> Airbridge.getCurrentUser().setPhone(varValue.toString())
        }
    }

    private fun processUserAlias(varName: String, varValue: Any) {
        val attrName = varName.split(Regex("ual\\^")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        Airbridge.getCurrentUser().setAlias(attrName, varValue.toString())
    }

    private fun processUserAttributes(varName: String, varValue: Any) {
        val attrName = varName.split(Regex("uat\\^")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        Airbridge.getCurrentUser().setAttribute(attrName, varValue.toString())
    }

    private fun processSemanticAttributes(varName: String, varValue: Any) {
        val attrName = varName.split(Regex("sa\\^")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        if (attrName == "products") {
            // The shared products list is filled and stored under "products". varValue must be an
            // ArrayList, or the cast throws.
            processProducts(varValue as ArrayList<*>, products)
            semanticAttributes[attrName] = products
        } else {
            semanticAttributes[attrName] = varValue
        }
    }

    private fun processProducts(
        firebaseAnalyticsItem: ArrayList<*>, productList: ArrayList<Map<String, Any>>
    ) {
        for (item in firebaseAnalyticsItem) {
            // Each item's string form must parse as a JSON object. Items that fail are logged and
            // skipped, and the rest are still added.
            val jsonString = item.toString()
            try {
                val jObject = JSONObject(jsonString)
                val product = HashMap<String, Any>()
                val keys = jObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = jObject[key]
                    processProductAttributes(key, value, product)
                }
                productList.add(product)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun processProductAttributes(key: String, value: Any, product: MutableMap<String, Any>) {
        // Keys are renamed to Airbridge product field names. Any other key, such as item_variant,
        // is left out of the product.
        when (key) {
            "item_id" -> product["productID"] = value
            "item_name" -> product["name"] = value
            "item_category" -> product["categoryName"] = value
            "item_brand" -> product["brandName"] = value
            "quantity" -> product["quantity"] = value
            "price" -> product["price"] = value
        }
    }

    private fun processCustomAttributes(varName: String, varValue: Any) {
        val attrName = varName.split(Regex("ea\\^")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        // A repeated attribute name overwrites the earlier value in this call's map.
        customAttributes[attrName] = varValue
    }
}
