package com.evretra.bls.market.detail.comment.view

import android.view.MotionEvent
import app.news.scroll.EventChartController
import chartmodifier.ChartTouchModifier
import com.evretra.bls.news.vipbottomcalendar.view.VipBottomCalendarFragment
import com.evretra.bls.uilib.module.news.entity.CommentBean
import com.evretra.bls.uilib.widget.listdataview.ListDataListener
import table.CellData

/**
 * One class for several small jobs, told apart by [kind]:
 * - 0: lets the comment and reply lists reach the comment dialog they sit in; [target] is the
 *   AllCommentFragment.
 * - 1: the crosshair gesture of the calendar event chart; [target] is the EventChartController.
 * - 4: the column styles shared by the rows of a report table (no [target]).
 * - 6: the list callbacks of the VIP calendar page; [target] is the VipBottomCalendarFragment.
 */
open class CommentFragmentHolder(val target: Any, val kind: Int = 0) : ListDataListener,
    ChartTouchModifier.Callback {

    /** A holder with nothing to hold, only [kind]. */
    constructor(kind: Int) : this(Unit, kind)

    val fragment: Any
        get() = target

    /** Kind 4: a style for whole columns of the table, by column index; rows apply it over their own. */
    val columnStyles = HashMap<Int, CellData.Style>()

    /** Kind 4: the style of column [column], or null when it has none of its own. */
    fun styleAt(column: Int): CellData.Style? = columnStyles[column]

    /** Kind 0: a tap on [comment] opens its replies over the comment list. */
    fun openReplies(comment: CommentBean) {
        (target as AllCommentFragment).run {
            commentId = comment.id
            setReplyVisible(true)
            requestCommentDetail()
        }
    }

    /** Kind 1: a long press shows the crosshair and the candle info at the finger. */
    override fun onLongPress(e: MotionEvent) {
        (target as EventChartController).run {
            setCrosshairVisible(true)
            onChartTouch(e)
        }
    }

    /** Kind 1: the crosshair follows the pressed finger. */
    override fun onPressMove(e: MotionEvent) {
        (target as EventChartController).onChartTouch(e)
    }

    /** Kind 1: lifting the finger hides the crosshair after a while (message 4). */
    override fun onPressEnd(e: MotionEvent) {
        (target as EventChartController).handler.sendEmptyMessageDelayed(4, 2000L)
    }

    /** Kind 6: a retry of the failed first load loads the VIP calendar again. */
    override fun onRetryLoad() {
        when (kind) {
            6 -> (target as VipBottomCalendarFragment).loadData()
            else -> super.onRetryLoad()
        }
    }
}
