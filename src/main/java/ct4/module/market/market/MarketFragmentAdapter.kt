/*
 * Supplies one SymbolListFragment per plate to ViewPager2. It uses genId values as item ids, so
 * FragmentStateAdapter keeps or discards page fragments by plate id rather than by position.
 * MarketFragment reassigns items and plateIds directly, so the two lists must stay the same length
 * and order.
 */
package ct4.module.market.market

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import ct4.module.market.common.bean.MarketPlateBean
import ct4.module.market.market.list.SymbolListFragment

class MarketFragmentAdapter(fragment: MarketFragment, var items:List<MarketPlateBean>) :
    FragmentStateAdapter(fragment) {
    /**
     * The field is typed Any? but is read as List<Long>. Any value assigned to it must be a
     * List<Long>, or the casts below fail.
     */
    var plateIds: Any? = items.map{
        it.genId()
    }
    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long {
        return (plateIds as List<Long>)[position]
    }
    /**
     * Returning false for an id that is no longer listed lets the pager discard that plate's saved
     * fragment after notifyDataSetChanged.
     */
    override fun containsItem(itemId: Long): Boolean {
        return (plateIds as List<Long>).contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        val key = items[position].selectedCategoryId
        return SymbolListFragment().apply {
            arguments = Bundle().apply {
                // The plate's selected category id is passed under PLATE_ID, and the page position
                // under common_id_key.
                putString("PLATE_ID", key)
                putInt("common_id_key", position)
            }
        }
    }
}
