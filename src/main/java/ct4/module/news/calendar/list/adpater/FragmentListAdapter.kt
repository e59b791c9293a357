/*
 * Backs a ViewPager2 with one page per date in dateList, handing each new CalendarListFragment its
 * date and the calendar type as serialized arguments.
 */
package ct4.module.news.calendar.list.adpater

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ct4.module.news.calendar.list.CalendarListFragment
import ct4.module.news.common.helper.CalendarType
import java.util.Calendar

/**
 * One CalendarListFragment per day of the day strip, each opened on the given calendar type.
 */
class FragmentListAdapter(
    fragment: Fragment,
    private val dateList: List<Calendar>,
    private val type: CalendarType,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = dateList.size

    override fun createFragment(position: Int): Fragment = CalendarListFragment().apply {
        arguments = Bundle().apply {
            // Calendar is Serializable, so the day travels in the arguments, which
            // FragmentStateAdapter keeps when it re-creates the fragment.
            putSerializable("common_data_key", dateList[position])
            putSerializable("common_tag_key", type)
        }
    }
}
