/*
 * OkHttp calls onFailure on transport errors and onResponse otherwise, and both report to the
 * wrapped CheckTokenCallback. onResponse fails on a non-2xx status or an empty body. It then
 * parses the JSON and fails on a non-zero code or a missing uid, and otherwise builds the user
 * info.
 */
package tokenapi

import com.galvenia.any.auth.CheckTokenCallback
import com.galvenia.any.bean.STLAnyUserInfo
import logutil.LogHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Reads the answer of `POST <host>/third-login/<platType>/userinfo`:
 * `{"code":0,"message":"","data":{"uid","token","nickName","email","avatar"}}`
 * (a body without "data" is read as the user itself). Code other than 0 or a missing uid fails.
 */
class TokenCallback(private val callback: CheckTokenCallback) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        LogHelper.logDebug("STL", "token check failed: ${e.message}")
        callback.onFail(e.message)
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response whichever branch returns.
        response.use {
            val text = it.body?.string()
            if (!it.isSuccessful || text.isNullOrEmpty()) {
                callback.onFail("HTTP ${it.code}")
                return
            }
            try {
                val root = JSONObject(text)
                // A missing "code" counts as 0, so a bare user object with no envelope is
                // accepted.
                val code = root.optInt("code", 0)
                if (code != 0) {
                    // optString returns its fallback only when the key is absent. {"code":5}
                    // reports "code 5", but {"code":5,"message":""} reports an empty message.
                    callback.onFail(root.optString("message", root.optString("msg", "code $code")))
                    return
                }
                val data = root.optJSONObject("data") ?: root
                // optString also turns a numeric id into text, so "uid":42 gives "42".
                val uid = data.optString("uid", data.optString("id", ""))
                if (uid.isEmpty()) {
                    callback.onFail(root.optString("message", "no uid"))
                    return
                }
                val info = STLAnyUserInfo().apply {
                    this.uid = uid
                    // Absent or empty fields are stored as null rather than "".
                    token = data.optString("token").ifEmpty { null }
                    nickName = data.optString("nickName", data.optString("nickname")).ifEmpty { null }
                    email = data.optString("email").ifEmpty { null }
                    avatar = data.optString("avatar").ifEmpty { null }
                }
                callback.onSuccess(info)
            } catch (e: Exception) {
                // A body that is not JSON throws here and is reported with the parser's message.
                callback.onFail(e.message)
            }
        }
    }
}
