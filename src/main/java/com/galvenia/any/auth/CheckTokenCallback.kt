package com.galvenia.any.auth

import com.galvenia.any.bean.STLAnyUserInfo

/**
 * Told how the third-party token check ended.
 */
interface CheckTokenCallback {
    fun onFail(message: String?)

    fun onSuccess(info: STLAnyUserInfo) {}
}
