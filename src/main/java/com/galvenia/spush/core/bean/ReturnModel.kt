package com.galvenia.spush.core.bean

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Response
import java.lang.reflect.Type

/**
 * The push server's reply: code 0 is a handled request, and subCode "1000000" (or any code
 * ending in "00") a successful one; bodyMessage holds the data.
 */
@Keep
data class ReturnModel<T>(
    val code: Int = -1,
    val message: String? = null,
    val subCode: String? = null,
    val bodyMessage: T? = null,
) {
    val isSuccess: Boolean get() = code == 0

    val isSubCodeSuccess: Boolean get() = isSuccess && subCode != null && subCode.endsWith("00")

    companion object {
        private val gson = Gson()

        /** The reply read from an HTTP response whose body is the reply's JSON. */
        @JvmStatic
        fun create(response: Response<Any>, bodyType: Type): ReturnModel<Any> {
            if (!response.isSuccessful) {
                return ReturnModel(response.code(), response.message())
            }
            val body = response.body() ?: return ReturnModel(response.code(), "empty body")
            val json = body as? String ?: gson.toJson(body)
            val type = TypeToken.getParameterized(ReturnModel::class.java, bodyType).type
            return gson.fromJson(json, type)
        }

        /** A failed request. */
        @JvmStatic
        fun create(throwable: Throwable): ReturnModel<Any> = ReturnModel(-1, throwable.message)
    }
}
