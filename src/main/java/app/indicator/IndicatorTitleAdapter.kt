/*
 * Wraps the parent navigator's title views and gives each one 8 dp of padding on the left and
 * right, with no vertical padding.
 */
package app.indicator

import android.content.Context
import app.navigator.NavigatorTitleAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.evretra.bls.uilib.indicatoradapter.BlsNavigationTitleView
import com.evretra.commonlib.utils.ScreenUtil

class IndicatorTitleAdapter(indicatorTitleSelectHandler: (Int) -> Unit, indicator: List<*>) : NavigatorTitleAdapter(indicatorTitleSelectHandler, indicator) {
    override fun getTitleView(context: Context, position: Int): CommonPagerTitleView {
        // The cast throws ClassCastException if the parent returns any other title view type.
        val titleView:BlsNavigationTitleView = super.getTitleView(context, position) as BlsNavigationTitleView
        titleView.setPadding(ScreenUtil.dp2px( 8f), 0, ScreenUtil.dp2px( 8f), 0)
        return titleView
    }
}
