package com.evretra.bls.uilib.module.news

import app.thread.ThreadUtils
import androidx.appcompat.view.menu.a
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack

/**
 * newsId is carried through so NewsDetailTask can cache the detail under the requested id.
 */
class NewsDetailCallback(private val newsId: String) : SimpleCallBack() {
    override fun onError(isCancel: Boolean, errCode: Int, strErrMsg: String) {}
    override fun onSuccess(returnModel: ReturnModel) {
        if (a.e(returnModel, "returnModel", "1000000")) {
            ThreadUtils.execute2(NewsDetailTask(returnModel, newsId))
        }
    }
}
