/*
 * Supplies the log kit's Android object formatters. A Bundle prints as its key=value pairs, and an
 * Intent prints as its action, data, component and extras, reusing the Bundle formatter for the
 * extras. The one shared instance is current.
 */
package logplatform

import android.content.Intent
import android.os.Bundle
import android.util.Log
import logkit.LogConfig

/** The Android side of the log kit: its default object formatters and its warnings. */
class LogPlatform private constructor() {

    fun getDefaultObjectFormatters(): Map<Class<*>, LogConfig.ObjectFormatter> = mapOf(
        Bundle::class.java to BundleFormatter,
        Intent::class.java to IntentFormatter,
    )

    fun warnAlreadyInitialized() {
        Log.w("LogPlatform", "The log kit is already initialized, do not initialize it again")
    }

    private object BundleFormatter : LogConfig.ObjectFormatter {
        override fun formatObject(value: Any): String {
            val bundle = value as Bundle
            // An empty bundle gives "Bundle[{}]", and one holding key a with value 1 gives
            // "Bundle[{a=1}]".
            return bundle.keySet().joinToString(", ", "Bundle[{", "}]") { "$it=${bundle.get(it)}" }
        }
    }

    private object IntentFormatter : LogConfig.ObjectFormatter {
        override fun formatObject(value: Any): String {
            val intent = value as Intent
            // An intent without extras prints extras=null.
            val extras = intent.extras?.let { BundleFormatter.formatObject(it) } ?: "null"
            return "Intent { action=${intent.action}, data=${intent.data}, component=${intent.component}, extras=$extras }"
        }
    }

    companion object {
        @JvmField
        val current = LogPlatform()
    }
}
