package com.evretra.bls.news.homenewslist.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.contract.MarketLotsCallback
import app.event.Subscribe
import app.mvp.Presenter
import app.share.ShareUtils
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.column.columnist.FollowStatusEvent
import com.evretra.bls.news.databinding.NewsFragmentNewsListBinding
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.homenewslist.headlines.HeadlinesHelper
import com.evretra.bls.news.homenewslist.headlines.HeadlinesRvAdapter
import com.evretra.bls.news.homenewslist.presenter.ImpHomeNewsListPresenter
import com.evretra.bls.news.newsmain.view.NewsMainFragment
import com.evretra.bls.uilib.base.statistics.StatisticsBaseLazyFragment
import com.evretra.bls.uilib.dialog.PlatSelectCallback
import com.evretra.bls.uilib.event.PointUnitChangeEvent
import com.evretra.bls.uilib.helper.LoadHelper
import com.evretra.bls.uilib.helper.LoadScrollListener
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.utils.push.event.CollectionOptionEvent
import com.evretra.bls.uilib.widget.share.ShareBean
import com.evretra.commonlib.utils.EventBusUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.Route
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.widget.statelayout.StateLayout
import org.greenrobot.eventbus.ThreadMode

@Route(key = "NEWS_LIST_FRAGMENT", type = 1)
class HomeNewsListFragment : StatisticsBaseLazyFragment(), MarketLotsCallback {
    private val presenter = ImpHomeNewsListPresenter(this)
    private val pendingTask = androidx.lifecycle.a_2(this, 3)
    private lateinit var binding: NewsFragmentNewsListBinding
    private lateinit var stateLayout: StateLayout
    private lateinit var loadHelper: LoadHelper
    private lateinit var headlinesHelper: HeadlinesHelper
    private lateinit var adapter: HomeNewsListAdapter
    private lateinit var handler: Handler
    override fun getLayoutId() = R.layout.news_fragment_news_list

    override fun isLazyLoad() = false

    override fun getPresenter(): Presenter = presenter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = NewsFragmentNewsListBinding.bind(view)

        stateLayout = StateLayout.conjunction(binding.smartRefresh, object : FragmentRefreshCallback(this) {
            override fun onRetry() {
                this@HomeNewsListFragment.onRetry()
            }
        })
        adapter = HomeNewsListAdapter(presenter)
        headlinesHelper = HeadlinesHelper(binding.headlines.root, binding.headlines.recycleView)
        binding.recycle.adapter=adapter
        binding.smartRefresh.setOnRefreshLoadMoreListener(HomeNewsRefreshListener(this))
        handler = Handler(Looper.getMainLooper())
        binding.recycle.addOnScrollListener(HomeNewsScrollListener(this))
        // requireArguments throws if the arguments are missing. The "action_tag" value selects the
        // list type for the presenter.
        presenter.showNewsType = requireArguments().getInt("action_tag")
        actionTagName = requireArguments().getString("action_tag_name")
        // Only types 0 and 2 subscribe to this fragment's unit, platform and follow-status events.
        // The presenter registers separately in attachView.
        if (presenter.showNewsType == 0 || presenter.showNewsType == 2) {
            EventBusUtil.register(this)
        }
        loadHelper = LoadHelper(androidx.media3.common.q_2(presenter, 2))
        binding.recycle.addOnScrollListener(LoadScrollListener(loadHelper, binding.recycle, adapter))
    }

    override fun onRetry() {
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (requireArguments().getInt("action_tag") == 0) {
            EventBusUtil.unregister(this)
        }
    }

    fun loadData() {
        // Only type 0 requests headlines. Other types hide that block. The list itself always
        // starts with a fresh load (type 1) from the current time.
        stateLayout.showState(2)
        if (presenter.showNewsType == 0) {
            presenter.loadTopNews()
        } else {
            binding.headlines.root.visibility = View.GONE
        }
        presenter.loadNews(1, DateUtils.getCurrentTimestamp())
    }

    /**
     * A failed request is passed to the state layout as an error.
     */
    override fun onLoadFinished(isSuccessful: Boolean) {
        finishRefreshing()
        stateLayout.onRequestFinished(!isSuccessful)
    }

    fun finishRefreshing() {
        // Clearing the flag lets LoadScrollListener start the next page.
        loadHelper.isLoading=(false)
        binding.smartRefresh.k(true)
        binding.smartRefresh.i(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun unitChangeChange(event: PointUnitChangeEvent?) {
        if (presenter.showNewsType == 2 || presenter.showNewsType == 0) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onRequestError(msg: String?) {
        finishRefreshing()
        super.onRequestError(msg)
    }

    override fun openCalendarDate(bean: CalendarDataBean) {
        CalendarDateActivity.Launcher.launch(hostActivity, bean)
    }

    override fun showHeadlines(list: List<MarketNewsBean>) {
        // The block is hidden when the list is empty. The adapter is created once and updated on
        // later calls.
        binding.headlines.root.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        val recyclerView = headlinesHelper.recyclerView
        if (recyclerView.adapter != null) {
            (recyclerView.adapter as HeadlinesRvAdapter).updateData(list)
        } else {
            recyclerView.adapter = HeadlinesRvAdapter(list)
        }
    }

    override fun showNews(data: ArrayList<MarketNewsBean>, firstIndex: Boolean) {
        stateLayout.showState(0)
        // A fresh load replaces the items. A page load appends them.
        if (firstIndex) {
            adapter.updateData(data)
        } else {
            if (parentFragment != null) {
                val fragment = parentFragment
                if (fragment is NewsMainFragment) {
                    fragment.activity
                }
            }
            adapter.appendData(data)
        }
        finishRefreshing()
    }

    override fun showEmpty() {
        finishRefreshing()
        stateLayout.showState(1)
    }

    override fun shareNews(style: Int, bean: ShareBean) {
        ShareUtils.shareNews(bean, false, style)
        AndroidShareUtils.shareWithoutView(bean.type, bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlatChangeEvent(event: PlatSelectEvent) {
        if (presenter.showNewsType == 0) {
            // Handling is deferred through post, so it runs after the current message on the UI
            // thread.
            binding.recycle.post(androidx.media3.exoplayer.drm.i_2(3, this, event))

        }

    }

    override fun showPlatSelectDialog(event: PlatSelectEvent, bean: CalendarVarietiesBean) {
        val list = bean.symbolList
        // indexOf gives -1 when the current symbol is not in the list, and that value is passed as
        // the selected index.
        val s = list.indexOf(event.str)
        SingleChoiceListDialog(
            hostActivity,
            ResourceUtils.getString(com.evretra.bls.uilib.R.string.mine_plat_setting),
            list,
            s,
            PlatSelectCallback(list, event, bean)
        ).show()

    }

    override fun onCollectionChanged(event: CollectionOptionEvent) {
        // Only the first item with a matching id is updated, using the same 1/0 favourStatus
        // values the row checks.
        if (adapter.items != null && event.newsId != null) {
            for (i in 0 until (adapter.items.size)) {
                val bean = adapter.items[i]
                if (event.newsId == bean.newsId) {
                    if (event.isCollect) {
                        adapter.items[i].favourStatus = 1
                    } else {
                        adapter.items[i].favourStatus = 0
                    }
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * 关注状态变动页面也跟着刷新出来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followStatusEvent(event: FollowStatusEvent) {
        // Requires every item to have a non-empty authorList whose first entry is an AuthorList.
        // Only that first author is compared, and every matching row is refreshed.
        for (i in adapter.items.indices) {
            val marketNewsBean = adapter.items[i]
            val marketNewsBeanAuthorList =
                marketNewsBean.authorList[0] as MarketNewsBean.AuthorList
            if (marketNewsBeanAuthorList.id == event.id) {
                marketNewsBeanAuthorList.subscriptionStatus = event.followStatus
                adapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * 市场设置变化（如K线红绿颜色）
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onMarketSettingChangeEvent(value: String?) {
        // Only the K-line colour change triggers a full rebind. Other setting values are ignored.
        if (TextUtils.equals(value, "MARKET_K_COLOR_CHANGE")) {
            adapter.notifyDataSetChanged()
        }
    }

}
