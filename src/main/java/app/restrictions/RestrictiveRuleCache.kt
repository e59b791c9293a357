/*
 * Caches restrictive-parameter rules read from the fetched app settings. loadRestrictiveRules
 * rebuilds the list of rules and the set of flagged event names. getMatchedRuleType then looks up
 * the rule type for an event and parameter pair, so nothing matches before a load. Both return
 * early while CrashGuard.isIgnored(this) is true.
 */
package app.restrictions

import android.util.Log
import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import crash.guard.CrashGuard
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RestrictiveRuleCache {
    val tag= RestrictiveRuleCache::class.java.canonicalName

    val rules =  ArrayList<RestrictiveRule>()

    /**
     * Holds each rule key whose JSON object contains "process_event_name".
     */
    val processEventNames =  CopyOnWriteArraySet<String>()

    var enabled= false

    class RestrictiveRule(
        var eventName: String,
        var restrictiveParams: HashMap<String,String>
    )


    fun loadRestrictiveRules(){
        if (CrashGuard.isIgnored(this)) {
            return
        }
        try {
            val appSettings = FetchedAppSettingsManager.queryAppSettings( FacebookSdk.getApplicationId(), false)
            if (appSettings != null) {
              // A null setting returns early, and an empty one skips the rebuild, so the cached
              // rules stay as they were.
              val restrictiveRules: String =  appSettings.restrictiveDataSetting?:return
            if (restrictiveRules.isNotEmpty()) {
                    // Parsing happens before the clear, so malformed JSON is caught without wiping
                    // the existing rules.
                    val restrictiveRulesJSON= JSONObject(restrictiveRules)
                    synchronized(rules) {
                    rules.clear()
                    processEventNames.clear()
                    val rulesIt= restrictiveRulesJSON.keys()
                    while (rulesIt.hasNext()) {
                        val key = rulesIt.next()
                        val rule = restrictiveRulesJSON.getJSONObject(key)
                        // Example: {"buy":{"restrictive_param":{"email":"1"}}} adds a rule for
                        // "buy" that maps "email" to "1".
                        rule?.run {
                            optJSONObject("restrictive_param")?.run {
                                RestrictiveRule(key, HashMap()).let {
                                    it.restrictiveParams = HashMap(Utility.convertJSONObjectToStringMap(this))
                                    rules.add(it)
                                }
                            }
                            if (has("process_event_name")) {
                                // add event name to process event list
                                processEventNames.add(key)
                            }
                        }
                    }
                    }
                }
            }
        }  catch (e: Exception) { } catch (e: Throwable) { CrashGuard.ignoreCrash(e, this) }
    }

    fun getMatchedRuleType(eventName: String, paramKey: String): String? {
        if (CrashGuard.isIgnored(this)) {
            return null
        }
        try {
            // Iterates over a snapshot taken under the lock, so a concurrent reload cannot disturb
            // the loop. The inline return exits the function at the first matching parameter.
            synchronized(rules) { ArrayList(rules) }.forEach {
                it?.run {
                    if (eventName == it.eventName) {
                        it.restrictiveParams.forEach {restrictiveRule ->
                            if (paramKey == restrictiveRule.key) {
                                return restrictiveRule.value
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Log.w(tag, "getMatchedRuleType failed", e)
        } catch (t: Throwable) {
            CrashGuard.ignoreCrash(t, this)
        }
        return null
    }
}
