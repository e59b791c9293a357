/*
 * Shows one paged news list in a pull-to-refresh layout, with a state layout for loading, empty
 * and error, and a headline strip above it for list type 0. The type comes from the "action_tag"
 * argument and is handed to the presenter, which calls back through the MarketLotsCallback methods
 * here. Page loads start from lazyLoad, onRetry and the listeners set in onViewCreated. Each
 * result or failure ends in finishRefreshing, which clears isLoadingMore so another page can be
 * asked for. EventBus events update the collect, follow and display state of items already in the
 * adapter.
 */
package com.evretra.bls.news.homenewslist.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.contract.MarketLotsCallback
import org.greenrobot.eventbus.Subscribe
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
import com.evretra.bls.uilib.base.statistics.StatisticsBaseLazyFragment
import com.evretra.bls.uilib.dialog.PlatSelectCallback
import com.evretra.bls.uilib.event.PointUnitChangeEvent
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.push.event.CollectionOptionEvent
import com.evretra.bls.uilib.widget.share.ShareBean
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.Route
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.widget.statelayout.StateLayout
import org.greenrobot.eventbus.ThreadMode

/**
 * One news list tab ("action_tag": the list type; 0 also shows the headlines). Pull down
 * reloads, the end of the list loads the next page.
 */
@Route(key = "NEWS_LIST_FRAGMENT", type = 1)
open class HomeNewsListFragment : StatisticsBaseLazyFragment(), MarketLotsCallback {
    /**
     * The adapter gets this same presenter, so clicks in rows act on the paging state this
     * fragment drives.
     */
    @JvmField
    val presenter = ImpHomeNewsListPresenter(this)
    lateinit var binding: NewsFragmentNewsListBinding
    private lateinit var stateLayout: StateLayout
    private lateinit var headlinesHelper: HeadlinesHelper
    @JvmField
    var adapter: HomeNewsListAdapter = HomeNewsListAdapter(presenter)
    @JvmField
    var handler: Handler = Handler(Looper.getMainLooper())

    /** Set while a next page is on its way, so scrolling does not ask for it twice. */
    @JvmField
    var isLoadingMore = false
    var actionTagName: String? = null

    override fun getLayoutId() = R.layout.news_fragment_news_list

    override fun getPresenter(): Presenter = presenter

    /** Types 0 and 2 follow unit, platform and follow-status changes. */
    override fun isEventBusEnabled(): Boolean {
        val type = arguments?.getInt("action_tag") ?: 0
        return type == 0 || type == 2
    }

    /** Extra setup of a subclass whose layout holds more than the list. */
    open fun onViewCreated2(rootView: View, extra: Any?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass layout includes the list layout; its root is the refresh layout.
        binding = NewsFragmentNewsListBinding.bind(view.findViewById(R.id.smart_refresh))
        // Runs after binding is set but before the state layout, adapter and listeners exist.
        onViewCreated2(view, savedInstanceState)

        stateLayout = StateLayout.conjunction(binding.smartRefresh, FragmentRefreshCallback(this))
        headlinesHelper = HeadlinesHelper(binding.headlines.root, binding.headlines.recycleView)
        binding.recycle.adapter=adapter
        binding.smartRefresh.setOnRefreshLoadMoreListener(HomeNewsRefreshListener(this))
        binding.recycle.addOnScrollListener(HomeNewsScrollListener(this))
        // The "action_tag" value selects the list type for the presenter. The fragment's own
        // EventBus registration follows isEventBusEnabled; the presenter registers in attachView.
        presenter.showNewsType = arguments?.getInt("action_tag") ?: 0
        actionTagName = arguments?.getString("action_tag_name")
    }

    /**
     * Relies on onViewCreated having already set presenter.showNewsType, since loadData branches
     * on it.
     */
    override fun lazyLoad() {
        loadData()
    }

    override fun onRetry() {
        loadData()
    }

    /** Asks for the page after the last one shown. */
    fun loadMore() {
        if (isLoadingMore) return
        isLoadingMore = true
        // Type 2 here means any page after the first; lastPubTime stays 0 until a page has
        // arrived.
        presenter.loadNews(2, presenter.lastPubTime)
    }

    fun loadData() {
        stateLayout.showState(StateLayout.LOADING)
        if (presenter.showNewsType == 0) {
            presenter.loadTopNews()
        } else {
            binding.headlines.root.visibility = View.GONE
        }
        // The presenter leaves this time out of a first-page request, so it has no effect on page
        // one.
        presenter.loadNews(1, System.currentTimeMillis())
    }

    override fun onLoadFinished(isSuccessful: Boolean) {
        finishRefreshing()
        // onRequestFinished gets true when the request failed.
        stateLayout.onRequestFinished(!isSuccessful)
    }

    fun finishRefreshing() {
        // Clearing the flag lets HomeNewsScrollListener start the next page.
        isLoadingMore = false
        // Both animations are finished because this one method ends refresh and load-more alike.
        binding.smartRefresh.finishRefresh(true)
        binding.smartRefresh.finishLoadMore(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun unitChangeChange(event: PointUnitChangeEvent?) {
        // Only types 0 and 2 are redrawn, matching the types that enable EventBus in
        // isEventBusEnabled.
        if (presenter.showNewsType == 2 || presenter.showNewsType == 0) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onRequestError(msg: String?) {
        finishRefreshing()
        // requireContext would throw once the fragment is detached, so the toast needs the context
        // check.
        if (!msg.isNullOrEmpty() && context != null) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun openCalendarDate(bean: CalendarDataBean) {
        CalendarDateActivity.Launcher.start(requireActivity(), bean)
    }

    override fun showHeadlines(list: List<MarketNewsBean>) {
        binding.headlines.root.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        val recyclerView = headlinesHelper.recyclerView
        // The adapter is created once and reused; later calls only swap its data, and the cast
        // holds as long as nothing else sets this RecyclerView's adapter.
        if (recyclerView.adapter != null) {
            (recyclerView.adapter as HeadlinesRvAdapter).updateData(list)
        } else {
            recyclerView.adapter = HeadlinesRvAdapter(list)
        }
    }

    override fun showNews(data: ArrayList<MarketNewsBean>, firstIndex: Boolean) {
        stateLayout.showState(StateLayout.CONTENT)
        // firstIndex true replaces the list, and false appends a page to it.
        if (firstIndex) {
            adapter.updateData(data)
        } else {
            adapter.appendData(data)
        }
        finishRefreshing()
    }

    override fun showEmpty() {
        finishRefreshing()
        stateLayout.showState(StateLayout.EMPTY)
    }

    override fun shareNews(style: Int, bean: ShareBean) {
        ShareUtils.shareNews(bean, false, style)
        AndroidShareUtils.shareWithoutView(bean.type, bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlatChangeEvent(event: PlatSelectEvent) {
        // Only type 0 reacts, and the work is posted to the RecyclerView so it runs on a later
        // pass of the main thread.
        if (presenter.showNewsType == 0) {
            binding.recycle.post(androidx.media3.exoplayer.drm.i_2(3, this, event))

        }

    }

    override fun showPlatSelectDialog(event: PlatSelectEvent, bean: CalendarVarietiesBean) {
        val list = bean.symbolList
        // indexOf gives -1 when event.str is not in symbolList, and that index goes to the dialog
        // as is.
        val s = list.indexOf(event.str)
        SingleChoiceListDialog(
            requireActivity(),
            ResourceUtils.getString(com.evretra.bls.uilib.R.string.mine_plat_setting),
            list,
            s,
            PlatSelectCallback(list, event, bean)
        ).show()

    }

    override fun onCollectionChanged(event: CollectionOptionEvent) {
        // A null newsId is ignored. The search stops at the first item with that id, sets its
        // favourStatus to 1 or 0 and redraws only that row.
        if (event.newsId != null) {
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
        // Only the first author of each item is compared, and items with no authors are skipped.
        // Unlike onCollectionChanged, there is no break, so every item by that author is updated.
        for (i in adapter.items.indices) {
            val marketNewsBean = adapter.items[i]
            val marketNewsBeanAuthorList = marketNewsBean.authorList?.firstOrNull() ?: continue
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
        // The presenter forwards every market setting string; only this value redraws the list.
        if (TextUtils.equals(value, "MARKET_K_COLOR_CHANGE")) {
            adapter.notifyDataSetChanged()
        }
    }

}
