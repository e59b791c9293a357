/*
 * Pages a caller-supplied list of fragments in a ViewPager2, hosted by either a CT4BaseMVPActivity
 * or a parent fragment. Each position maps straight to the same list index, and the page count is
 * the list size.
 */
package ct4.lib.ui.widget

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ct4.lib.ui.mvp.CT4BaseMVPActivity

open class ViewPager2Adapter: FragmentStateAdapter {
    private val fragments : List<Fragment>
    constructor(fragmentActivity: CT4BaseMVPActivity<*>, fragments: List<Fragment>) : super(fragmentActivity){
        this.fragments = fragments
    }

    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment){
        this.fragments = fragments
    }

    /**
     * A position outside 0 until fragments.size throws IndexOutOfBoundsException.
     */
    final override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    final override fun getItemCount(): Int {
        return fragments.size
    }

}
