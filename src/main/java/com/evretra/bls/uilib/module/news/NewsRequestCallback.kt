/*
 * Reply handler for NewsFetchTask: errors are dropped, and only a subCode of 1000000 passes the
 * response to NewsListHandler through ThreadUtils.execute2.
 */
package com.evretra.bls.uilib.module.news

import android.text.TextUtils
import app.thread.ThreadUtils
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack

class NewsRequestCallback : SimpleCallBack() {
    override fun onError(isCancel: Boolean, errCode: Int, strErrMsg: String) {}
    override fun onSuccess(returnModel: ReturnModel) {
        if (TextUtils.equals(returnModel.subCode, "1000000")) {
            ThreadUtils.execute2(NewsListHandler(returnModel))
        }
    }

}
