/*
 * One click listener is shared by three screens. kind selects the branch and the type that target
 * is cast to, so a mismatched pair throws ClassCastException on click. Each branch acts directly
 * on the target's views or helper.
 */
package app.news.listeners

import android.view.View
import aop.model.ShareBundleHelper
import app.market2.WatchlistEmptyState
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity
import com.evretra.bls.uilib.helper.NewsTagHelper
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.commonlib.utils.NetWorkUtil
import com.galvenia.common.utils.CollectionUtils
import ct4.common.utils.ToastUtils

/**
 * 点击事件分发
 * kind 0: calendar data-list tab, 1: add click on the empty state, other: save tags on the tag-set screen.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> { // Calendar: switch to the data-list tab
                val act = target as CalendarDetailActivity
                // Tab index 2 is paired with the icon updates below: only the data-list icon takes
                // its selected drawable, and bar and line go back to their plain drawables.
                act.switchTab(2)
                act.ivBar.setImageResource(R.drawable.news_ic_chart_bar)
                act.ivLine.setImageResource(R.drawable.news_ic_chart_line)
                act.ivDatalist.setImageResource(R.drawable.news_ic_chart_datalist_sel)
            }
            1 -> { // Empty state: show a network error while offline
                val state = target as WatchlistEmptyState
                // While offline, the add action is never invoked; while online, a null onAddClick
                // does nothing.
                if (!NetWorkUtil.isNetConnected(view.context)) {
                    ToastUtils.show(ShareBundleHelper.getContextString(ct4.module.market.R.string.common_network_err))
                } else {
                    state.onAddClick?.invoke()
                }
            }
            else -> { // Edit tags: save the chosen tags and close, opening home first in home mode
                val helper = (target as NewsTagSetActivity).tagHelper
                // With no tags loaded, nothing is saved and the screen stays open.
                if (!CollectionUtils.isEmpty(helper.tags)) {
                    // Home mode always saves the defaults; otherwise the selection is saved,
                    // falling back to the defaults when nothing is selected.
                    val tagList = if (helper.isHomeMode) {
                        helper.getDefaultTags()
                    } else {
                        val selected = helper.getSelectedTags()
                        if (selected.isEmpty()) helper.getDefaultTags() else selected
                    }
                    // syncTags receives the chosen list together with the source tags, then
                    // saveTags stores that same list.
                    NewsTagHelper.getInstance().syncTags(tagList, helper.getSourceTags())
                    helper.saveTags(tagList)
                    val isHomeMode = helper.isHomeMode
                    val activity = helper.activity
                    if (isHomeMode) {
                        PageJumpUtil.openHome()
                    }
                    activity.finish()
                }
            }
        }
    }
}
