package v4

import android.content.Context
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import layout.ItemCallback
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * Tab titles of a MagicIndicator whose title views the subclass makes (createTitleView), without
 * an indicator line; subclasses report taps through onTabClick.
 */
abstract class TitleNavigatorAdapter(
    val items: List<IndicatorTypeBean>,
    protected val onTabClick: (Int) -> Unit
) : CommonNavigatorAdapter() {

    abstract fun createTitleView(context: Context, index: Int): ItemCallback

    override fun getCount(): Int = items.size

    override fun getTitleView(context: Context, index: Int): ItemCallback = createTitleView(context, index)

    override fun getIndicator(context: Context): IPagerIndicator? = null
}
