/*
 * Shows a news section with a tab strip above a content list. initView casts the base class's
 * binding to FragmentMarketNewsBinding, attaches tabAdapter to rvTab and dynamicAdapter to
 * rvContent, and then feeds both of them fixed sample data.
 */
package ct4.module.market.details.market.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.tab.SelectionTabAdapter
import ct4.module.market.common.bean.TabMarketCategoryBean
import ct4.module.market.databinding.FragmentMarketNewsBinding
import ct4.module.market.details.dynamic.DynamicAdapter

class MarketNewsFragment : CT4BaseMVPFragment<ViewBinding>() {
    private val tabAdapter = SelectionTabAdapter()
    /**
     * Created without locking on first use, which happens at the rvContent assignment in initView,
     * so it must only be touched from one thread.
     */
    private val dynamicAdapter by lazy(LazyThreadSafetyMode.NONE) { DynamicAdapter() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
        return FragmentMarketNewsBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View?) {
        (binding!! as FragmentMarketNewsBinding).rvTab.apply {
            adapter = tabAdapter
        }
        // Passes five tab beans, and only the first is marked selected.
        tabAdapter.d(
            listOf(
                TabMarketCategoryBean(isSelected = true, title = "News"),
                TabMarketCategoryBean(isSelected = false, title = "Research Report"),
                TabMarketCategoryBean(isSelected = false, title = "Announcements"),
                TabMarketCategoryBean(isSelected = false, title = "News"),
                TabMarketCategoryBean(isSelected = false, title = "Announcements"),
            )
        )
        tabAdapter.setOnItemClick { parent, title, position ->

        }
        (binding!! as FragmentMarketNewsBinding).rvContent.adapter = dynamicAdapter
        // The zero-based repeat index passes "0" through "9" in order.
        repeat(10) {
            dynamicAdapter.c(it.toString())
        }
    }
}
