package navigator

import android.content.Context
import app.navigator.TabNavigator
import com.evretra.bls.news.entity.NewsTypeBean
import com.evretra.bls.uilib.indicatoradapter.BlsNavigationTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * The tab titles of a news page: each NewsTypeBean's typeName, with the red point when it has
 * unseen content; a tap is reported to listener by index.
 */
class NewsTypeNavigatorAdapter(
    private val listener: TabNavigator.OnTabSelectListener,
    private val newsTypes: List<NewsTypeBean>
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = newsTypes.size

    override fun getTitleView(context: Context, index: Int): CommonPagerTitleView {
        val bean = newsTypes[index]
        val view = BlsNavigationTitleView(context)
        view.setTitle(bean.typeName)
        view.setShowRedPoint(bean.isShowPoint)
        view.setOnClickListener { listener.onTabSelected(index) }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null
}
