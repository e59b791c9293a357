/*
 * Runs one of four UI actions on a host activity, chosen by an integer type and fed by an untyped
 * payload. The run method branches once on type. It shows an image preview, fills or extends a
 * paged column news list, shares H5 content, or scrolls a form by a bottom inset. Each instance
 * holds only the activity, payload and type given at construction, and nothing is kept between
 * runs.
 */
package com.evretra.bls.market.news.normal

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import com.evretra.bls.news.columndetails.ColumnTopicDetailsActivity
import com.evretra.bls.uilib.entity.MarketNewsImageH5Bean
import com.galvenia.common.utils.CollectionUtils
import com.evretra.bls.uilib.widget.share.ShareBean
import app.lib.ui.web.CommonH5Activity
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import preview.ImagePreviewer
import app.util2.AppUtils

/**
 * Each type casts activity and payload to its own classes, so a mismatched pair throws
 * ClassCastException.
 */
class UiDispatchTask(
    private val activity: AppCompatActivity,
    private val payload: Any?,
    /**
     * 0 - 资讯详情图片展示
     * 1 - 专栏主题相关资讯列表
     * 2 - H5页面分享
     * 3 - 创建预警时按键盘高度滚动
     */
    private val type: Int
) : Runnable {

    /**
     * Each branch casts its payload and activity before touching any view, so a mismatched pair
     * fails before any UI change is made.
     */
    override fun run() {
        when (type) {
            //图片展示
            0 -> {
                val newsDetailActivity = activity as NewsDetailActivity
                val bean = payload as MarketNewsImageH5Bean
                // No preview is shown on a finishing activity.
                if (!newsDetailActivity.isFinishing) {
                    ImagePreviewer.getInstance().show(newsDetailActivity, bean.imgList, bean.index)
                }
            }
            1 -> {
                //专栏主题相关的列表
                val listData = payload as List<*>
                val columnTopicDetailsActivity = activity as ColumnTopicDetailsActivity
                // The first page replaces the list; later pages append to it.
                if (columnTopicDetailsActivity.pageHelper.isFirstPage()){

                    if (CollectionUtils.isNotEmpty(listData)) {
                        columnTopicDetailsActivity.requireBinding().rvColumnNews
                            .setList(listData)
                        columnTopicDetailsActivity.requireBinding().rvColumnNews.stopLoading()
                        // Load-more stays enabled only for a full first page: 20 or more items
                        // turn it on, while 19 or fewer turn it off.
                        columnTopicDetailsActivity.requireBinding().rvColumnNews
                            .setCanLoadMore(listData.size >= 20)
                    } else {
                        // Clearing first removes any rows left from an earlier load before the
                        // empty state is shown.
                        columnTopicDetailsActivity.requireBinding().rvColumnNews.clear()
                        columnTopicDetailsActivity.requireBinding().rvColumnNews
                            .showEmpty()
                    }
                }else{
                    // Loading is stopped before checking the data, so it ends whether the later
                    // page has items or not.
                    columnTopicDetailsActivity.requireBinding().rvColumnNews.stopLoading()
                    if (CollectionUtils.isNotEmpty(listData)) {
                        columnTopicDetailsActivity.requireBinding().rvColumnNews.addList(listData)
                    } else {
                        // An empty later page ends paging.
                        columnTopicDetailsActivity.requireBinding().rvColumnNews.loadMoreEnd()
                    }
                }
            }
            2 -> {
                val shareBean = payload as ShareBean
                AppUtils.shareContent(activity as CommonH5Activity,shareBean)
            }
            else -> {
                // Any type other than 0 to 2 lands here and scrolls by the bottom inset.
                val insets = payload as Insets
                val activity = activity as CreateEarlyWaringActivity
                // The scroll is vertical only: a bottom inset of 300 scrolls the view 300 pixels
                // further down, and a null binding throws NullPointerException.
                activity.binding!!.scrollView.scrollBy(0, insets.bottom)
            }
        }
    }
}
