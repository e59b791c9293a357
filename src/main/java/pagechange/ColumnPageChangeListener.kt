package pagechange

import androidx.viewpager2.widget.ViewPager2
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowActivity

/**
 * Page changes of the followed-columns pager: the tab indicator follows the pages, and the
 * activity keeps the selected page in currentPage.
 */
class ColumnPageChangeListener(private val activity: ColumnFollowActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        activity.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        activity.currentPage = position
        activity.indicator.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        activity.indicator.onPageScrollStateChanged(state)
    }
}
