/*
 * Serves three roles, chosen by type and the object held in target. As a list listener it drives
 * reload, paging and refresh on column fragments. As an indicator drawer it forwards drawing to a
 * dash, round-rect or circle drawer. As an upload result holder it shows the uploaded image on the
 * feedback screen. Each constructor fixes both type and target, and each method casts target to
 * the class its role expects, so calling a method built for another role fails with a
 * ClassCastException.
 */
package ct4.module.mine.setting.about.feedback

import android.graphics.Canvas
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.evretra.bls.news.column.columnmain.view.ColumnMainFragment
import com.evretra.bls.news.column.columnsearch.view.ColumnSearchFragment
import com.evretra.bls.uilib.widget.listdataview.ListDataListener
import ct4.module.mine.databinding.MineActivityFeedbackBinding
import com.zhpan.indicator.drawer.CircleDrawer
import com.zhpan.indicator.drawer.DashDrawer
import com.zhpan.indicator.drawer.IDrawer
import com.zhpan.indicator.drawer.RoundRectDrawer
import com.zhpan.indicator.option.IndicatorOptions
import app.support.UiHelpers

class ListCallbackHelper : ListDataListener, IDrawer {

    companion object {
        const val TYPE_FEEDBACK_UPLOADED_IMAGE = 0
        const val TYPE_COLUMN_INDEX_DATA = 1
    }

    /**
     * Values 0 and 1 come from the companion constants; the indicator constructor sets 3.
     */
    val type: Int

    /**
     * Holds the LifecycleOwner passed in for list and upload use, or the concrete drawer built by
     * createIndicatorDrawer.
     */
    var target: Any? = null

    constructor(pageWrapper: LifecycleOwner, type: Int) {
        this.type = type
        this.target = pageWrapper
    }

    /**
     * Indicator use
     */
    constructor(indicatorOptions: IndicatorOptions) {
        type = 3
        createIndicatorDrawer(indicatorOptions)
    }

    private fun release() {

    }

    override fun reloadList() {
        // Only TYPE_COLUMN_INDEX_DATA targets ColumnMainFragment; any other type is treated as a
        // ColumnSearchFragment.
        when (type) {
            TYPE_COLUMN_INDEX_DATA -> {
                val fragment = target as ColumnMainFragment
                fragment.listDataView.resetLoadMore()
                fragment.refreshData()
            }
            else -> {
                val fragment = target as ColumnSearchFragment
                fragment.presenter.loadColumns()
            }
        }
    }

    override fun loadMore() {
        when (type) {
            TYPE_COLUMN_INDEX_DATA -> {

            }
            else -> {
                val fragment = target as ColumnSearchFragment
                // The page index is advanced before loading, so loadColumns sees the following
                // page index.
                ++fragment.presenter.pageIndex2
                fragment.presenter.loadColumns()
            }
        }
    }

    override fun onRefresh() {
        when (type) {
            TYPE_COLUMN_INDEX_DATA -> {
                val fragment = target as ColumnMainFragment
                fragment.refreshData()
            }
            else -> {
                val fragment = target as ColumnSearchFragment
                // Refresh rewinds the page index to 1 before reloading.
                fragment.presenter.pageIndex2 = 1
                fragment.presenter.loadColumns()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // A null target throws UninitializedPropertyAccessException, and a target that is not a
        // drawer fails the cast instead.
        val drawer = target as IDrawer?
            ?: throw UninitializedPropertyAccessException("lateinit property mIDrawer has not been initialized")
        drawer.onDraw(canvas)
    }

    fun createIndicatorDrawer(indicatorOptions: IndicatorOptions) {
        // Style 2 selects DashDrawer, 4 selects RoundRectDrawer, and every other value selects
        // CircleDrawer.
        target = when (indicatorOptions.indicatorStyle) {
            2 -> DashDrawer(indicatorOptions)
            4 -> RoundRectDrawer(indicatorOptions)
            else -> CircleDrawer(indicatorOptions)
        }
    }

    fun showUploadedImage(imageUrls: List<String>) {
        val activity = target as FeedbackActivity
        (activity.binding!! as MineActivityFeedbackBinding)
                .run {
                    // Only the first URL is shown, so the list must be non-empty; the add icon is
                    // then hidden.
                    UiHelpers.loadAvatar(uploadImage, imageUrls.get(0))
                    addIcon.visibility = View.GONE
                }
    }
}
