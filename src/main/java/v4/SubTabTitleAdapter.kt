package v4

import android.content.Context
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.indicatoradapter.TextSubTabTitleView
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import layout.ItemCallback
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * Second-level tab titles of a MagicIndicator: one TextSubTabTitleView per item, without an
 * indicator line; a tap reports the tab's index to onTitleSelected.
 */
open class SubTabTitleAdapter(
    protected val items: List<IndicatorTypeBean>,
    protected val onTitleSelected: (Int) -> Unit
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = items.size

    override fun getTitleView(context: Context, index: Int): ItemCallback {
        val view = TextSubTabTitleView(context, items[index].title, 0, R.color.font_c2, 0, R.color.font_c1)
        view.setOnClickListener { onTitleSelected(index) }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null
}
