/*
 * Handles a detail request reply: errors are ignored, and only a subCode of 1000000 hands the
 * response to NewsDetailTask on ThreadUtils.execute2 for parsing.
 */
package com.evretra.bls.uilib.module.news

import app.thread.ThreadUtils
import android.text.TextUtils
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack

class NewsDetailCallback(private val newsId: String) : SimpleCallBack() {
    override fun onError(isCancel: Boolean, errCode: Int, strErrMsg: String) {}
    override fun onSuccess(returnModel: ReturnModel) {
        if (TextUtils.equals(returnModel.subCode, "1000000")) {
            ThreadUtils.execute2(NewsDetailTask(returnModel, newsId))
        }
    }
}
