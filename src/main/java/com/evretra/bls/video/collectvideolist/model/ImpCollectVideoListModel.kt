package com.evretra.bls.video.collectvideolist.model

import app.news.NewsUtils
import com.evretra.bls.video.collectvideolist.entity.VideoCollectReturnBean
import com.evretra.bls.video.collectvideolist.presenter.ImpCollectVideoListPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import ct4.common.user.UserSession
import json.JsonHelper

/**
 * Pages through the user's saved videos (favourType 2 of the favourites API) and hands each page
 * to the presenter's fragment.
 */
class ImpCollectVideoListModel(private val presenter: ImpCollectVideoListPresenter) {

    /** Asks for page [pageIndex] of [pageSize] saved videos. */
    fun p2mGetDetailList(pageIndex: Int, pageSize: Int) {
        NewsUtils.queryFavourites(FAVOUR_TYPE_VIDEO, pageIndex, pageSize, UserSession.getUserId().toInt(), object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                val fragment = presenter.fragment
                if (!fragment.isAdded || fragment.view == null) return
                if (returnModel.subCode != "1000000") {
                    fragment.onLoadFailed(returnModel.message)
                    return
                }
                val page = JsonHelper.gson.fromJson(returnModel.bodyMessage, VideoCollectReturnBean::class.java)
                // Saved videos removed since come without their video and are left out.
                val videos = page?.pageDatas.orEmpty().mapNotNull { it.videoBean }
                fragment.showVideos(pageIndex, videos, pageIndex < (page?.totalPage ?: 0))
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                val fragment = presenter.fragment
                if (fragment.isAdded && fragment.view != null) fragment.onLoadFailed(strErrMsg)
            }
        })
    }

    private companion object {
        /** favourType of videos in the favourites API (news are 1). */
        const val FAVOUR_TYPE_VIDEO = 2
    }
}
