/*
 * Hosts the news section as three tabs (news, flash and calendar) in a view pager whose pages are
 * found by key. Each key is resolved through SimpleRouter first and PageJumpUtil second. In
 * initData it registers a BreakLotsCallback subscriber, which onDestroy removes, and it observes
 * environment switch events with ApiEnvObserver for as long as the fragment is alive. The search
 * icon is given a ClickAction.
 */
package ct4.module.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.evretra.bls.news.flashmain.AppActionTask
import com.evretra.bls.news.flashmain.ClickAction
import com.evretra.bls.uilib.helper.BreakLotsCallback
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.commonlib.utils.EventBusUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.ViewPagerStateAdapter
import ct4.common.simpleRouter.SimpleRouter
import androidx.fragment.app.Fragment
import ct4.module.news.databinding.FragmentNewsMainBinding
import app.thread.ThreadUtils

class NewsMainFragment : CT4BaseMVPFragment<ViewBinding>() {

    /**
     * The order of these keys must match the order of the tab titles passed to setupWithViewPager
     * below.
     */
    val tabKeys by lazy {
        listOf(
            "NEWS_MAIN_FRAGMENT_KEY",
            "MAIN_FLASH_LIST_FRAGMENT",
            "MAIN_CALENDAR_FRAGMENT_KEY"
        )
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return FragmentNewsMainBinding.inflate(inflater, parent, false)
    }

    override fun initData() {
        EventBusUtil.register(BreakLotsCallback)
        ThreadUtils.execute(AppActionTask(0))
        // Observing with this as the lifecycle owner stops delivery once the fragment is
        // destroyed.
        LiveEventBus.get<Any?>("SWITCH_API_ENV").observe(this, ApiEnvObserver())
    }

    override fun initView(view: View) {
        applyWindowInsets()
        (binding as FragmentNewsMainBinding).vpNewsMain.adapter = ViewPagerStateAdapter(this, tabKeys.size) { position ->
            SimpleRouter.getRouter().getFragment<Fragment>(null, tabKeys[position]) ?: PageJumpUtil.getFragmentByTag(tabKeys[position])
        }
        (binding as FragmentNewsMainBinding).vpNewsMain.offscreenPageLimit = tabKeys.size
        (binding as FragmentNewsMainBinding).navigator.setupWithViewPager(
            arrayOf(
                getString(R.string.main_search_tab_news),
                getString(ct4.lib.ui.R.string.news_tab_news_flash),
                getString(ct4.lib.ui.R.string.news_tab_calendar)
            ),
            (binding as FragmentNewsMainBinding).vpNewsMain,
            CT4TabLayout.TabConfig(0, ct4.lib.ui.R.color.font_c2, 0, 0, 22f, 18f, 0, 1, 0, 0, 0, 0)
        )
        (binding as FragmentNewsMainBinding).ivSearch.setOnClickListener(ClickAction(3))
    }

    fun initListener() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initData so the callback does not outlive the fragment.
        EventBusUtil.unregister(BreakLotsCallback)
    }
}
