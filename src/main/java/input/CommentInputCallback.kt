package input

import android.view.View
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean

/**
 * What a comment input asks of its presenter: keep the draft in step as it changes, and send it.
 * The reply panel of a video comment (ImpVideoReplayPresenter) also reports its taps here.
 */
interface CommentInputCallback {
    /** Sends the draft: the picture at [imagePath] if there is one, else the text [result]. */
    fun sendComment(imagePath: String, result: String, commentEditBean: CommentEditBean?)

    /** The draft of [commentEditBean] is now [s]. */
    fun updateCommentInput(commentEditBean: CommentEditBean?, s: String)

    fun v2pClickBottomSendComment()

    fun v2pClickClose()

    fun v2pClickCommentImage(url: String, view: View)

    fun v2pClickCommentList(commentBean: CommentBean?, index: Int)

    fun v2pClickBottomComment()

    /** [type] 2 is a comment or reply; [i] is the reply's index, -1 for the comment. */
    fun v2pClickLike(liked: Boolean, id: String, commentIndex: Int, type: Int, i: Int)

    fun v2pClickReplay(bean: ReplayBean?, commentIndex: Int)

    fun v2pDeleteComment(id: String, commentIndex: Int, i: Int)
}
