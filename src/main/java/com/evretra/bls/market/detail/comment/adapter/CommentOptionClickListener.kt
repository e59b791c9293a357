/*
 * Dispatches a click to one of eight actions chosen by kind, casting owner and data to the types
 * that action needs: liking a comment, opening a calendar event, sharing a flash card, closing an
 * alert dialog, previewing a comment image, confirming a calendar page, opening news, or
 * forwarding a row click to a BaseQuickAdapter. The second constructor fixes kind at 3, so an
 * alert dialog and an optional callback can be passed without a kind.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.calendardate.model.CalendarIndicatorBean
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardate.view.IndicatorAdapter
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.flashlist.view.FlashContentHolder
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.news.entity.CommentBean
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarSelectFragment
import com.evretra.bls.video.videodetail.videocomment.view.CommentHolder
import com.evretra.commonlib.utils.ScreenUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.common.utils.ToastUtils
import dateformat.DateFormatHelper
import flashshare.FlashViewBinder
import app.comment.CommentImageCallback
import calendarrange.CalendarRangeHelper
import app.thread.ThreadUtils

class CommentOptionClickListener : View.OnClickListener {
    // Selects which of the merged click actions runs.
    val kind: Int
    val owner: Any?
    val data: Any?

    constructor(kind: Int, owner: Any?, data: Any?) {
        this.kind = kind
        this.owner = owner
        this.data = data
    }

    constructor(owner: CT4AlertDialog, data: Function0<Unit>?) {
        kind = 3
        this.owner = owner
        this.data = data
    }

    override fun onClick(v: View) {
        when (kind) {
            // Sends the comment's id together with its liked state as read at click time, so the
            // presenter sees the state before the toggle.
            0 -> {
                (owner as ReplyAdapter).commentDialog?.let {
                    (it.target as AllCommentFragment).presenter.toggleLike(
                        2,
                        (data as CommentBean).id,
                        data.liked
                    )
                }
            }

            1 -> {
                (owner as IndicatorAdapter).tag?.let {
                    val calendarDataBean = CalendarDataBean()
                    // Copies only the fields the event screen needs, turning the numeric
                    // calendarId into a string.
                    calendarDataBean.calendarId = (data as CalendarIndicatorBean).calendarId.toString()
                    calendarDataBean.title = data.title
                    calendarDataBean.releasedDate = data.releasedDate
                    calendarDataBean.unscrambleId = data.unscrambleId

                    CalendarDateActivity.Launcher.start(it.activity, calendarDataBean)
                }
            }

            2 -> {
                (owner as HomeNewsListAdapter.NewFlashViewHolder).shareCard.run {
                    currentFlash = data as FlashBean
                    // Only newsType 0 swaps the card to the flash layout and fills it; other types
                    // keep the card's current views and go straight to sharing.
                    if (currentFlash!!.newsType == 0) {
                        normalView.visibility = View.GONE
                        flashView.visibility = View.VISIBLE
                        FlashContentHolder(
                            interpretationLayout,
                            interpretationText,
                            stockContentText,
                            vipStatusImage,
                            linkText,
                            callback,
                            ScreenUtil.dp2px(72f),
                            0
                        )
                            .bind(currentFlash!!, false)
                        // The date and the seconds-precision time are formatted from the same
                        // releasedDate into separate views.
                        timeText.text = DateUtils.formatDate(currentFlash!!.releasedDate, DateFormatHelper.getDefaultFormat())
                        secondText.text = DateUtils.formatDate(currentFlash!!.releasedDate, "HH:mm:ss")
                    }
                    // The sharing flag blocks a second share while one is running, so a repeat tap
                    // only shows a wait toast. The flag is set before share() is posted, so taps
                    // arriving in between are also turned away.
                    if (sharing) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.uilib_toast_share_please_wait))
                    } else {
                        sharing = true
                        ThreadUtils.post { share() }
                    }
                }
            }

            // Dismisses the dialog before the optional callback. A null callback does nothing
            // further.
            3 -> {
                (owner as CT4AlertDialog).dismiss()
                (data as (() -> Unit)?)?.invoke()
            }
            // Hands the image string and the clicked view to the holder's callback, which must be
            // a CommentImageCallback.
            4->{
                ((owner as CommentHolder).clickCallback as CommentImageCallback).v2pClickCommentImage( data as String, v)
            }
            // Owner holds one fragment per calendar page, and the ViewPager's current item picks
            // the one that confirms.
            5->{
                (owner as MutableList<*>)[(data as CalendarRangeHelper).binding().vpCalendar.currentItem].run {
                    (this as CalendarSelectFragment).listener.onCalendarConfirm()
                }
            }
            6->{
                val data=data as FlashBean
                val optType=data.optType
                // The string in owner and the flash's optType are passed to the helper that opens
                // the detail.
                WhetherShowLinkHelper.toNewsDetail(owner as String, optType)
            }
            else->{
                val holder = owner as RecyclerView.ViewHolder
                @Suppress("UNCHECKED_CAST")
                val adapter = data as BaseQuickAdapter<Any, *>
                // Read at click time so the listener receives the holder's current position; -1 is
                // RecyclerView.NO_POSITION, meaning the holder is not bound, and such a click is
                // dropped.
                val bindingAdapterPosition = holder.bindingAdapterPosition
                if (bindingAdapterPosition != -1) {
                    adapter.getOnItemClickListener()?.onClick(adapter, v, bindingAdapterPosition)
                }
            }

        }
    }
}
