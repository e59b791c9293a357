package app.navigator

import android.content.Context
import com.evretra.bls.uilib.indicatoradapter.BlsNavigationTitleView
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Tab titles of a MagicIndicator drawn as BlsNavigationTitleView (an IndicatorTypeBean's title, or
 * the item's text), without an indicator line; a tap reports the tab's index to
 * indicatorTitleSelectHandler.
 */
open class NavigatorTitleAdapter(
    protected val indicatorTitleSelectHandler: (Int) -> Unit,
    protected val indicator: List<*>
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = indicator.size

    override fun getTitleView(context: Context, index: Int): CommonPagerTitleView {
        val view = BlsNavigationTitleView(context)
        view.setTitle(
            when (val item = indicator[index]) {
                is IndicatorTypeBean -> item.title
                null -> ""
                else -> item.toString()
            }
        )
        view.setOnClickListener { indicatorTitleSelectHandler(index) }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null
}
