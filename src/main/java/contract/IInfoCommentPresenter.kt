package contract

import com.evretra.bls.video.infocomment.view.bean.InfoCommentBean

/**
 * The presenter of the replies to the user's news comments, as its model and view see it.
 */
interface IInfoCommentPresenter {
    fun m2pCommentListLoaded(datas: List<InfoCommentBean>?)

    fun m2pCommentListFailed(msg: String?, isServerError: Boolean)

    fun p2vClickInfo(info: InfoCommentBean?)

    fun v2pClickImage(image: String)
}
