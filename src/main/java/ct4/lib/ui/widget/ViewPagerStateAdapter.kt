/*
 * Pages fragments built on demand by a caller-supplied factory, hosted by a CT4BaseMVPFragment,
 * with the page count fixed at construction. createFragment hands each position to the factory, so
 * the factory alone decides what each page shows.
 */
package ct4.lib.ui.widget

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ct4.lib.ui.mvp.CT4BaseMVPFragment

class ViewPagerStateAdapter : FragmentStateAdapter {
    private val itemCountHolder: () -> Int
    private val fragmentFactory: (Int) -> Fragment
    constructor(
        fragment: CT4BaseMVPFragment<*>,
        itemCount: Int,
        onCreateFragment: (Int)->Fragment) : super(fragment) {
        // The count is captured once here, so getItemCount keeps returning that number even if the
        // underlying data later changes size.
        this.itemCountHolder = { itemCount }
        this.fragmentFactory = onCreateFragment
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentFactory.invoke(position)
    }

    override fun getItemCount(): Int {
        return itemCountHolder.invoke()
    }
}
