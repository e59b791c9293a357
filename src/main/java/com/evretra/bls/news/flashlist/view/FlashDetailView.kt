/*
 * Inflates the flash detail layout, wraps its share, image, interpretation, stock and link views
 * in a FlashContentHolder, and lets `bindBean` fill in the release date and time. The caller gets
 * a detached `root` and must attach it somewhere itself.
 */
package com.evretra.bls.news.flashlist.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsActivityFlashDetailBinding
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.commonlib.utils.ScreenUtil
import dateformat.DateFormatHelper
import flash.FlashActionHandler
class FlashDetailView(context: Context, iPresenter: FlashActionHandler) {

    /**
     * Inflating with a null parent discards the layout root's XML layout params, so the container
     * that receives `root` decides its size.
     */
    val root: View =
        LayoutInflater.from(context).inflate(R.layout.news_activity_flash_detail, null, false)
    val binding = NewsActivityFlashDetailBinding.bind(root)
    val contentHolder = FlashContentHolder(
        root.findViewById(R.id.tv_news_share_image_text),
        root.findViewById(R.id.v_image),
        root.findViewById(R.id.cl_news_interpretation),
        root.findViewById(R.id.tv_news_interpretation),
        root.findViewById(R.id.tv_stock_content),
        root.findViewById(R.id.tv_link),
        ScreenUtil.dp2px(72f),
        0
    )

    fun bindBean(bean: FlashBean) {
        binding.run {
            // Date and time both come from `releasedDate`. The date uses the format from
            // DateFormatHelper and the time a fixed 24-hour pattern.
            tvNewsShareDate.text =
                DateUtils.format(bean.releasedDate, DateFormatHelper.getFormat())
            tvNewsShareTime.text =
                DateUtils.format(bean.releasedDate, "HH:mm:ss")
        }
    }
}
