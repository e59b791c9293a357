/*
 * An OkHttp interceptor that reads each successful response body as a ReturnModel and reacts to
 * its subCode. It posts a forced-offline event on the event bus and sets the global
 * NumberFormatter.ready flag. Reading the body consumes it, so the interceptor rebuilds the
 * response from the saved string before passing it on.
 */
package ct4.common.net

import aop.advice2.AppUtils
import app.support2.NumberFormatter
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class CT4ExceptionInterceptor : Interceptor {

    companion object{
        fun handleSubCode(model: ReturnModel<*>) {
            // Any of these three subCodes posts the value 2 to the FORCE_OFFLINE_NOTIFY channel.
            if (model.subCode == "BA00D01" || model.subCode == "BA00D02" ||model.subCode == "BA00D04"){
                LiveEventBus.get<Any>("FORCE_OFFLINE_NOTIFY").post(2) //强制下线
            }

            // This flag is rewritten on every parsed response, so it stays true only until a
            // response with another subCode arrives.
            if (model.subCode == "BA00D05") {
                NumberFormatter.ready = true
            } else {
                NumberFormatter.ready = false
            }
        }
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Error HTTP statuses are returned untouched and their subCode is never checked.
        if (response.isSuccessful) {
            val responseBody = response.body
            var bodyString: String? = null
            try {
                // 先将返回的json数据以String格式获取
                bodyString = responseBody?.string()
                bodyString?.let {
                    // The payload is read as Any? so that only code, message and subCode matter,
                    // whatever the data type is.
                    val type = object : TypeToken<ReturnModel<Any?>>() {}.type
                    val gson = AppUtils.createGson()
                    val model = gson.fromJson<ReturnModel<Any?>>(it, type)

                    //handle code
                    handleSubCode(model)
                }
                //重组ResponseBody
                val builder = response.newBuilder()
                // A null body is replaced by an empty string body that keeps the original content
                // type.
                builder.body((bodyString ?: "").toResponseBody(responseBody?.contentType()))
                return builder.build()
            } catch (e: Exception) {
                // If parsing fails after the body was read, the response is rebuilt from the saved
                // string. If reading itself failed, control falls through to return the original
                // response.
                e.printStackTrace()
                bodyString?.let {
                    return response.newBuilder().body(it.toResponseBody(responseBody?.contentType())).build()
                }
            }
        }

        return response
    }
}
