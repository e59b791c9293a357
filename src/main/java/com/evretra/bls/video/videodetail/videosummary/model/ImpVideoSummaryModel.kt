/*
 * Sends a video's like toggle and its favourite add or cancel, and loads the guest's trading
 * figures into the summary view. Each success callback returns early when the presenter is
 * detached, then updates presenter state (liked, followed) and the shared videoDetail bean before
 * asking the presenter to redraw the matching icon. A rejected subCode or network error on like
 * and favourite is shown with ToastUtils, while the deal-data request drops its failures silently.
 */
package com.evretra.bls.video.videodetail.videosummary.model

import app.news.NewsUtils
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videodetail.videosummary.presenter.ImpVideoSummaryPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import ct4.common.utils.ToastUtils
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import org.json.JSONObject

/**
 * Like and collect of a video, and the trading record of its guest.
 */
class ImpVideoSummaryModel(private val presenter: ImpVideoSummaryPresenter) {

    /** Likes the video, or takes the like back when [liked]. */
    fun p2mPostLike(videoId: Int, liked: Boolean) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.videoLikeUrl, 1)
        // The body holds the opposite of the current state: liked true sends like 0, liked false
        // sends like 1.
        param.addBody(JSONObject().put("videoId", videoId).put("like", if (liked) 0 else 1).toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                if (!presenter.isAttached) return
                presenter.view6.hideLoading()
                if (returnModel.subCode == "1000000") {
                    val detail = presenter.videoDetail
                    // The new state is the opposite of liked, and the count follows it by one,
                    // floored at zero: 10 with liked false becomes 11, and 0 with liked true stays
                    // 0.
                    presenter.liked = !liked
                    detail.isLiked = presenter.liked
                    detail.likeCount = (detail.likeCount + if (presenter.liked) 1 else -1).coerceAtLeast(0)
                    presenter.refreshLikeView()
                } else {
                    ToastUtils.show(returnModel.message)
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                // The loading view is hidden only while attached, but the toast shows either way.
                if (presenter.isAttached) presenter.view6.hideLoading()
                ToastUtils.show(strErrMsg)
            }
        })
    }

    fun p2mAddCollect(videoId: String) {
        NewsUtils.addFavourite(FAVOUR_TYPE_VIDEO, videoId, collectCallBack(true))
    }

    fun p2mCancelCollect(videoId: String) {
        NewsUtils.cancelFavourite(FAVOUR_TYPE_VIDEO, videoId, collectCallBack(false))
    }

    /**
     * One factory serves both calls; followed is the state stored on success, true for add and
     * false for cancel.
     */
    private fun collectCallBack(followed: Boolean) = object : CallBack {
        override fun onSuccess(returnModel: ReturnModel) {
            if (!presenter.isAttached) return
            if (returnModel.subCode == "1000000") {
                presenter.followed = followed
                presenter.videoDetail.isFollow = followed
                presenter.refreshCollectIcon()
            } else {
                ToastUtils.show(returnModel.message)
            }
        }

        // Errors only raise a toast; presenter state and the icon stay as they were.
        override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
            ToastUtils.show(strErrMsg)
        }
    }

    /**
     * Loads the guest's trading record (profit rate, win rate, closed P/L, drawdown) into the
     * summary.
     */
    fun p2mGetDealData(accountId: Int, uid: Int) {
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.video.guestDealUrl, 2)
        param.addQuery("accountId", accountId.toString())
        param.addQuery("uid", uid.toString())
        RequestUtils.request(param, null, object : CallBack {
            override fun onSuccess(returnModel: ReturnModel) {
                // A detached presenter, another subCode or an unparsable body each end the load
                // without touching the view.
                if (!presenter.isAttached || returnModel.subCode != "1000000") return
                val json = try {
                    // A null body parses as an empty object, so every optString below yields an
                    // empty string.
                    JSONObject(returnModel.bodyMessage ?: "{}")
                } catch (e: Exception) {
                    return
                }
                val view = presenter.view6
                // Three figures go through percentOrDefault and closedPL through valueOrDefault;
                // what an empty string turns into is decided in those helpers.
                view.profitRate.text = com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment.percentOrDefault(json.optString("profitRate"))
                view.winRate.text = com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment.percentOrDefault(json.optString("winRate"))
                view.closedPL.text = com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment.valueOrDefault(json.optString("closedPL"))
                view.retractRate.text = com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment.percentOrDefault(json.optString("retractRate"))
            }

            // Failures leave the figures as they were, with no toast.
            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
            }
        })
    }

    private companion object {
        /** favourType of videos in the favourites API (news are 1). */
        const val FAVOUR_TYPE_VIDEO = 2
    }
}
