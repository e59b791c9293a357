/*
 * Holds each push API call until a registration id is known, then resends it while the server
 * answers with HTTP success but a failed sub code. The wait and every resend block the calling
 * thread. The wait polls the in-memory id, then the stored preference, up to ten times 500 ms
 * apart, and each resend sleeps ten seconds and recurses with a higher attempt count.
 */
package app.network

import android.util.Log
import app.support.ApiRequests
import com.galvenia.spush.core.bean.ReturnModel
import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.utils.SpushPrefs
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object RetryInterceptor : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取当前请求
            var request = chain.request()
        // wait for a regId, checking at most 10 times every 500 ms
        var count = 0
        // Ten blank checks, about five seconds in total, end the wait, and the request then goes
        // out as it is.
        while (true) {
            val regId =  PushApiClient.regId ?: SpushPrefs.readPref("regId")
            if (regId.isNullOrBlank()) {
                if (count>=10){
                    break
                }
                count++
                Thread.sleep(500)
                val regId2 =  PushApiClient.regId ?: SpushPrefs.readPref("regId")
                if (regId2 != null) {
                    request = request.newBuilder().header("regId", regId2).build()
                }
            }else{
                break
            }

        }
        val response = chain.proceed(request)
        return retryRequest(chain, request, response,0)
    }

    private fun retryRequest(
        chain: Interceptor.Chain?,
        request: Request,
        response: Response
    ,attemptCount:Int): Response {
        var result = response
        // Requesting the whole source buffers the full body, and reading a clone leaves the
        // buffered bytes for whoever reads the response next.
        val copy = response.body?.source()
        copy?.request(Long.MAX_VALUE)  // 请求数据
        var buffer = copy?.buffer()
        var rBody: String? = null
        if (buffer != null) {
            rBody = buffer.clone().readString(Charset.forName("UTF-8"))
        }
        try {
            // Attempts run from 0 to 10, so one call can be resent at most eleven times and block
            // for about 110 seconds.
            if (attemptCount<=10 && response.isSuccessful && rBody != null) {
                val returnModel = ApiRequests.fromJsonString(
                    rBody,
                    ReturnModel::class.java
                ) as ReturnModel<*>
                if (!returnModel.isSubCodeSuccess) {
                    Log.e(
                        "STLPush", "[RetryInterceptor]: " + (attemptCount.toString()
                            + " 请求失败，10s后重试 "
                            + request.url
                            + "  code: " + returnModel.subCode
                            + "  msg: " + returnModel.message)
                    )
                    Thread.sleep(10000)
                    //权限问题 重试，需要添加 regId
                    var requestNew = request
                    if ("000016" == returnModel.subCode) {
                        val regId =  PushApiClient.regId ?: SpushPrefs.readPref("regId")
                        if (regId != null) {
                            requestNew = request.newBuilder().header("regId", regId).build()
                        }
                    }

                    result = chain?.proceed(requestNew)!!
                    // The failed response is closed only after the resend returns, and the newest
                    // response becomes the result.
                    response.close()
                    result = retryRequest(chain, requestNew, result,attemptCount+1)
                }
            }
        } catch (e: Exception) {
            // A parse error or a failed resend is only logged, and the latest response obtained so
            // far is returned.
            Log.e("STLPush", "[RetryInterceptor]: retryRequest: " + e.message)
        }
        return result
    }


}
