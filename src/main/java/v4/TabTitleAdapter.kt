package v4

import android.content.Context
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.indicatoradapter.TextTabTitleView
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import layout.ItemCallback
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * First-level tab titles of a MagicIndicator: one TextTabTitleView per title (an
 * IndicatorTypeBean's title, or the item's text), without an indicator line; a tap reports the
 * tab's index to onTabItemClick.
 */
open class TabTitleAdapter(
    protected val titles: List<*>,
    protected val onTabItemClick: (Int) -> Unit
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): ItemCallback {
        val view = TextTabTitleView(context, titleText(titles[index]), 0, R.color.font_c2, 0, R.color.font_c1)
        view.setOnClickListener { onTabItemClick(index) }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null

    companion object {
        internal fun titleText(item: Any?): String = when (item) {
            is IndicatorTypeBean -> item.title
            null -> ""
            else -> item.toString()
        }
    }
}
