/*
 * One click listener with two modes, chosen by which constructor is used. Mode 0 passes a
 * comment's current like state, id and position to the holder's click callback. Mode 1 wraps
 * another listener and drops clicks that arrive within a set number of milliseconds of the last
 * accepted one. That timestamp lives in ViewUtils2, so every mode-1 instance shares it. Because
 * the fields hold different types in each mode, kind decides how target, payload and value are
 * cast.
 */
package app.comment

import android.view.View
import app.comment.CommentImageCallback
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.view.CommentHolder
import views.ViewUtils2

class CommentClickListener : View.OnClickListener {

    /**
     * 0 for the like action; any other value selects the debounced wrapper.
     */
    val kind: Int
    val target: Any // commentHolder or View
    val payload: Any // commentBean or OnClickListener
    /**
     * In mode 0 this is the adapter position; in mode 1 it is the minimum gap in milliseconds.
     */
    val value: Int // position or click interval

    constructor(commentHolder: CommentHolder, commentBean: CommentBean, position: Int) {
        kind = 0
        target = commentHolder
        payload = commentBean
        value = position
    }

    constructor(imageView: View, `object`: Int, onClickListener: View.OnClickListener) {
        kind = 1
        target = imageView
        value = `object`
        payload = onClickListener
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder: CommentHolder = target as CommentHolder
                val bean: CommentBean = payload as CommentBean
                // The current state is sent rather than a new one; the callback works out the
                // toggle.
                val isCurrentLiked =
                    bean.isLiked
                val commentId = bean.id
                (holder.clickCallback as CommentImageCallback)
                    .v2pClickLike(isCurrentLiked, commentId, value, 2, -1)
            }

            else -> {
                val onClickListener: View.OnClickListener = payload as View.OnClickListener

                val currentTime = System.currentTimeMillis()
                val lastClickTime = ViewUtils2.lastClickTime
                // Ignore clicks repeated within the interval
                if (lastClickTime <= currentTime) {
                    // With an interval of 500 and a last click at 1000, a click at 1400 is
                    // dropped. A click at 1600 passes and becomes the new last click.
                    if (currentTime - lastClickTime <= value) {
                        return
                    }
                    ViewUtils2.lastClickTime = currentTime
                }
                onClickListener.onClick(v)
            }
        }
    }
}
