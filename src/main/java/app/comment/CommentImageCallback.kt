package app.comment

import android.view.View
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean

/**
 * What the video comment views ask of their presenter: the comment input reports drafts and
 * sends, the rows report taps on pictures, comments, replies, likes and deletes.
 */
interface CommentImageCallback {
    /** The input's draft changed; [hint] is the text shown for it in the bottom bar. */
    fun showEditText(editBean: CommentEditBean?, hint: String)

    /** Sends the draft: a picture at [filePath] if not empty, else the text [content]. */
    fun sendComment(filePath: String, content: String, editBean: CommentEditBean?)

    fun v2pClickCommentImage(url: String, view: View)

    fun v2pClickCommentList(commentBean: CommentBean, index: Int) {}

    fun v2pClickReplay(bean: ReplayBean, commentIndex: Int) {}

    /** [type] 2 is a comment or reply; [i] is the reply's index, -1 for the comment. */
    fun v2pClickLike(liked: Boolean, id: String, commentIndex: Int, type: Int, i: Int) {}

    fun v2pDeleteComment(id: String, commentIndex: Int, i: Int) {}

    fun v2pClickLoadingMoreReplay(commentIndex: Int) {}

    fun v2pClickBottomSendComment() {}

    fun v2pClickCommentVideo() {}

    fun v2pClickSortHot() {}

    fun v2pClickSortNew() {}
}
