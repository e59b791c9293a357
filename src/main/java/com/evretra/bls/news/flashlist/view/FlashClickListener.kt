/*
 * Handles a click in one of three ways, chosen by `kind`, and casts `target` to the type that way
 * expects. Kind 0 opens a single-choice symbol dialog for a calendar row. Kind 1 moves the
 * selection of a horizontal selector to `position`, reports it and scrolls it into the centre. Any
 * other kind marks the adapter item at `position` as selected and redraws the list.
 */
package com.evretra.bls.news.flashlist.view

import android.view.View
import android.widget.TextView
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.dialog.PlatSelectCallback
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.widget.HorizontalSingleSelectView
import selection.SelectAdapter

/**
 * `kind` and `target` must agree: a target of the wrong type throws ClassCastException on the
 * first click.
 */
class FlashClickListener(val position: Int, val kind: Int, val target: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as FlashPageListAdapter.CalendarViewHolder).run {
                // The dialog opens only when a calendar model exists, its impact is non-zero and
                // the adapter has a player; otherwise the click does nothing.
                if (item.calendarModel != null && item.calendarModel.impact != 0 && adapter.player != null) {
                    val calendarVarietiesBean = CalendarVarietiesBean()
                    calendarVarietiesBean.symbolList = item.calendarModel.allUpDownsSymbolNames
                    calendarVarietiesBean.position = this@FlashClickListener.position
                    calendarVarietiesBean.calendarId = item.calendarModel.calendarId
                    val model = adapter.player
                    val event = PlatSelectEvent(item.showSymbol)
                    val datas = calendarVarietiesBean.symbolList
                    // If `showSymbol` is not in the list, indexOf gives -1, and that value is
                    // passed as the dialog's initial choice.
                    val first = datas.indexOf(event.str)
                    SingleChoiceListDialog(
                        model!!.view.mContext!!,
                        ResourceUtils.getString(R.string.mine_plat_setting),
                        datas,
                        first,
                        PlatSelectCallback(datas, event, calendarVarietiesBean)
                    ).show()
                }
            }
            1 -> (target as HorizontalSingleSelectView).run {
                // Clicking the item that is already selected does nothing: no callback and no
                // scroll.
                if (position != selectedIndex) {
                    selectedIndex = position
                    updateSelection()
                    val text = (container.getChildAt(position) as TextView).text.toString()
                    callback?.run {
                        this(position, text)
                    }
                    if (container.childCount > position && position >= 0) {
                        val child = container.getChildAt(position)
                        // `post` runs the scroll after the pending layout. Example: child.left
                        // 300, width 400, child.width 100 gives 300 - (400 - 100) / 2 = 150, which
                        // places the child at 150..250, the middle of the 400-pixel view.
                        post { smoothScrollTo(child.left - (width - child.width) / 2, 0) }
                    }
                }
            }
            else -> (target as SelectAdapter.SelectHolder).run {
                // The item is cast to String, and notifyDataSetChanged rebinds every row so the
                // old selection is cleared too.
                adapter.selected = adapter.items[this@FlashClickListener.position] as String
                adapter.notifyDataSetChanged()
            }
        }
    }
}
