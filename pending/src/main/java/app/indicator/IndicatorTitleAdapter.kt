package app.indicator

import android.content.Context
import app.navigator.NavigatorTitleAdapter
import app.pagertitle.CommonPagerTitleView
import app.ui.ChartHolder
import com.evretra.bls.uilib.indicatoradapter.BlsNavigationTitleView
import com.evretra.commonlib.utils.ScreenUtil

class IndicatorTitleAdapter(options: ChartHolder.Options, list: ArrayList<*>) : NavigatorTitleAdapter(options, list) {
    override fun getTitleView(context: Context, position: Int): CommonPagerTitleView {
        // The cast assumes the parent adapter returns a BlsNavigationTitleView.
        val titleView:BlsNavigationTitleView = super.getTitleView(context, position) as BlsNavigationTitleView
        // 8dp horizontal padding is converted to pixels for the screen density; vertical padding
        // is zero.
        titleView.setPadding(ScreenUtil.dp2px( 8f), 0, ScreenUtil.dp2px( 8f), 0)
        return titleView
    }
}
