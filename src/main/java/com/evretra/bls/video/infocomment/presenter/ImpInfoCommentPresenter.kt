/*
 * Connects the comment fragment to its model. Loaded pages are written into the fragment's list
 * view, and failures show the list's error state plus a toast. Item taps open a news detail page
 * or an image preview.
 */
package com.evretra.bls.video.infocomment.presenter

import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.video.infocomment.model.ImpInfoCommentModel
import com.evretra.bls.video.infocomment.view.InfoCommentFragment
import com.evretra.bls.video.infocomment.view.bean.InfoCommentBean
import com.galvenia.common.fastcheck.BLFastClickLimit
import contract.IInfoCommentPresenter
import ct4.common.utils.ToastUtils
import preview.ImagePreviewHelper
import app.mvp.BasePresenter2

class ImpInfoCommentPresenter(val fragment: InfoCommentFragment) : BasePresenter2(fragment, 0), IInfoCommentPresenter {
    val model = ImpInfoCommentModel(this)
    /**
     * Holds the next page to request; the fragment reads it for load-more and resets it to 1
     * before the first fetch.
     */
    var page = 1


    override fun m2pCommentListLoaded(datas: List<InfoCommentBean>?) {
        if (datas == null) {
            return
        }
        // The counter is checked when the response arrives, so page 1 replaces the list and later
        // pages append. A page that comes back empty leaves the counter unchanged, so the next
        // load-more asks for the same index again.
        if (page == 1) {
            fragment.dataListView.setFirstData(datas)
        } else {
            fragment.dataListView.appendData(datas)
        }
        if (datas.isNotEmpty()) {
            page++
        }
    }

    override fun m2pCommentListFailed(msg: String?, isServerError: Boolean) {
        fragment.dataListView.showLoadError(isServerError)
        ToastUtils.show(msg)
    }

    // 打开资讯
    @BLFastClickLimit
    override fun p2vClickInfo(info: InfoCommentBean?) {
        PageJumpUtil.openNewsDetailWithOptType(info!!.news.newsId, "1")
    }

    // 查看评论图片
    @BLFastClickLimit
    override fun v2pClickImage(image: String) {
        ImagePreviewHelper.getInstance().preview(fragment.mContext, image)
    }

}
