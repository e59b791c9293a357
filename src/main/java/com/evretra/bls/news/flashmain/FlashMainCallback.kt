package com.evretra.bls.news.flashmain

import android.util.Log
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel

/**
 * Result of uploading the flash tags the user follows. The tags are already cached locally, so a
 * failure is only logged; the next upload sends them again.
 */
class FlashMainCallback : CallBack {
    override fun onSuccess(returnModel: ReturnModel) {
        if (!returnModel.isSuccess) Log.w(TAG, "news tags not saved: ${returnModel.message}")
    }

    override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
        Log.w(TAG, "news tags not saved ($errCode): $strErrMsg")
    }

    private companion object {
        const val TAG = "FlashMainCallback"
    }
}
