/*
 * Supplies appId and regId to the ParamsInterceptor base; regId prefers the in-memory value over
 * the stored preference, and missing values become empty strings.
 */
package app.network

import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.utils.SpushPrefs
import interceptor.ParamsInterceptor

class CommonParams : ParamsInterceptor() {
    override fun getParams(): Map<String, String> {
         return    mapOf(
            "appId" to ( PushApiClient.config?.appId ?: ""),
            "regId" to ( PushApiClient.regId ?: SpushPrefs.readPref("regId")  ?: "")
        )

    }
}
