/*
 * Routes a click to one of four actions chosen by kind, and target and payload must have the types
 * that kind expects. Kind 0 previews a comment's images, 1 handles a notice banner tap, 2 opens an
 * author column, and any other value fires a calendar event callback. Each listener carries its
 * own kind, target and payload, and no state is shared between listeners.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.content.Context
import android.view.View
import news.column.adapter.AuthorColumnAdapter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.ad.bean.NoticeBean
import com.evretra.bls.uilib.dialog.NoticeDialog
import com.evretra.bls.uilib.widget.NoticeBannerView
import ct4.module.news.calendar.list.adpater.CalendarEventAdapter
import ct4.module.news.common.bean.calendar.CalendarEventBean
import app.news.NewsUtils
import preview.ImagePreviewHelper

/**
 * 按 kind 分发的点击监听
 */
class ActionClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    /**
     * Each branch casts target and payload with as, so a pair that does not match the kind throws
     * ClassCastException at click time.
     */
    override fun onClick(v: View) {
        val extra = payload
        when (kind) {
            0 -> {
                val adapter = target as CommentAdapter
                // This is an unchecked cast. The preview opens at index 0, the first image.
                val list = extra as ArrayList<String>

                /**
                 * 查看图片
                 */
                ImagePreviewHelper.getInstance()
                    .previewImages(adapter.context, list, 0)
            }

            // Only a non-null current ad acts: a non-zero jumpType is passed to
            // NewsUtils.handleAdJump, while zero shows the ad's notice in a dialog.
            1 -> {
                val view = target as NoticeBannerView
                val context = extra as Context
                val adInfo = view.currentAd
                if (adInfo != null) {
                    if (adInfo.jumpType != 0) {
                        NewsUtils.handleAdJump(adInfo)
                    } else {
                        // Both labels stay empty when the ad has no notice, which then stops the
                        // dialog from showing.
                        var labelText = ""
                        var labelContent = ""
                        val latestAd: AdInfo? = view.currentAd
                        if (latestAd != null) {
                            val notice: NoticeBean? = latestAd.notice
                            if (notice != null) {
                                labelText = notice.title
                                labelContent = notice.content
                            }
                        }
                        // The dialog needs non-blank content, so content "  " shows nothing, while
                        // an empty title still shows with the content.
                        if (!labelContent.isBlank()) {
                            val dialog = NoticeDialog(context)
                            dialog.title = labelText
                            dialog.content = labelContent
                            dialog.show()
                        }
                    }
                }
            }

            2 -> {
                val adapter = target as AuthorColumnAdapter
                val column = extra as ColumnBaseBean
                // A null presenter makes this click a no-op.
                adapter.presenter?.openColumn(column)
            }

            else -> {
                // Every kind other than 0, 1 and 2, negative values included, lands here, and a
                // null onItemClick does nothing.
                val adapter = target as CalendarEventAdapter
                val eventBean = extra as CalendarEventBean
                adapter.onItemClick?.invoke(eventBean)
            }
        }
    }
}
