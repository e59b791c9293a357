/*
 * A generic response envelope holding a numeric code, a message, a seven-character subCode and a
 * data payload that Gson also fills from a bodyMessage key. The derived flags combine the code
 * check and the subCode check.
 */
package ct4.common.net

import com.google.gson.annotations.SerializedName

data class ReturnModel<T>(
        val code: Int = 0,
        val message: String? = null,
        val subCode: String? = null,
        @SerializedName(value = "data", alternate = ["bodyMessage"])
        val data: T? = null
) {
    /**
     * Alias of data, kept for callers that read bodyMessage.
     */
    val bodyMessage: T?
        get() = data

    val isSuccess: Boolean
        get() = code == 0

    /**
     * 是否返回码代表成功
     */
    val isSubCodeSuccess: Boolean
        get() {
            // Only seven-character subCodes are checked; null or any other length is treated as
            // failure.
            if (subCode == null || subCode.length != 7) {
                return false
            }

            // For a length of 7 this starts at index 5, so "BA00D00" yields "00" and succeeds,
            // while "BA00D05" yields "05" and fails.
            val tempSubCode = subCode.substring(subCode.length - 2.coerceAtMost(subCode.length))

            return ("00" == tempSubCode)
        }

    /**
     * 完全成功(code为0且返回码以00结尾)
     */
    val completeSuccess: Boolean
        get() = this.isSuccess && this.isSubCodeSuccess
}
