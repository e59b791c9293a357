/*
 * Routes clicks on news items by action code, with owner and data cast to the types each branch
 * needs. The secondary constructor fixes action 3, storing the column id as owner and the flash
 * item as data. The branches toggle a flash item's expansion, pass a comment image to the holder's
 * callback, open a varieties dialog for a calendar row, and choose a column detail page from the
 * item's JSON parameters.
 */
package com.evretra.bls.news.homenewslist.view

import android.view.View
import app.comment.CommentImageCallback
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.video.videodetail.videocomment.view.ReplayHolder
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.bean.SingleSelectorBean
import ct4.module.news.dialog.VarietiesDialog
import ct4.module.news.search.adapter.CalendarDismissListener
import ct4.module.news.search.adapter.CalendarSymbolSelectAction
import ct4.module.news.search.adapter.SearchNewsRvAdapter
import json.JsonHelper

class NewsItemClickListener(val action: Int, val owner: Any?, val data: Any?) : View.OnClickListener {

    constructor(bean: FlashBean, columnId: String) : this(3, columnId, bean)

    override fun onClick(view: View) {

        when (action) {
            0->{
                val vh = owner as ExpandHelper
                (data as FlashBean).run {
                    // The flag is flipped before bindTitle so the title is rebound in its new
                    // state.
                    isExpand = !isExpand
                    vh.bindTitle(this)
                }
            }
            2->{
                ((owner as ReplayHolder).v2p as CommentImageCallback).v2pClickCommentImage(data as String,view)
            }
            1->{
                val holder = owner as SearchNewsRvAdapter.SearchNewsCalendarViewHolder
                holder.binding.influenceView.binding.run{
                    // The arrow is rotated to 180 degrees before the dialog opens, and the holder
                    // is handed to the dismiss listener.
                    ivArrow.rotation = 180f
                }

                val bean = data as CalendarBean
                VarietiesDialog(holder.binding.influenceView.context, SingleSelectorBean.gen(bean)).apply {
                    this.setOnDismissListener(CalendarDismissListener(holder))
                    this.dismissListener = CalendarSymbolSelectAction(bean, holder)
                }.show()
            }
            3->{
                val bean = data as FlashBean
                val columnType = JsonHelper.getValuefromJson(bean.refInfo.refParams, "columnType")

                // authorType is read from refParams only when columnType is the string "2";
                // otherwise it stays null.
                val authorType: Int? =
                        if ("2" == columnType) JsonHelper.getValuefromJson(bean.refInfo.refParams, "authorType")?.toInt() else null
                val type = columnType?.toInt()
                val columnId = owner as String
                // The order of checks matters, since columnType 1 always opens the topic page. For
                // example, columnType "2" with authorType "2" opens the analyst page, while
                // authorType "1" or absent falls through to the author page.
                when {
                    type == 1 -> PageJumpUtil.openNewsColumnTopicDetail(columnId, null)
                    authorType != null && authorType == 2 -> PageJumpUtil.openNewsColumnAnalystDetail(columnId)
                    else -> PageJumpUtil.openNewsColumnAuthorDetail(columnId)
                }
            }
            else->{
                // A column row: analysts open their analyst page, other authors their column.
                val bean = data as ColumnBaseBean
                if (bean.isAnalyst) {
                    PageJumpUtil.openNewsColumnAnalystDetail(bean.id)
                } else {
                    PageJumpUtil.openNewsColumnAuthorDetail(bean.id)
                }
            }
        }
    }
}
