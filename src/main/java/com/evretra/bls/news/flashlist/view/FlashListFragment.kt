/*
 * Shows a scrolling list of flash news items, using a FlashActionHandler as presenter and
 * ImpFlashListModel as model. The constructor wires the presenter to this fragment, and initView
 * passes tag ids from the nav bean to it. onViewCreated builds the adapter, header decoration,
 * scroll listeners and network helper. lazyLoad asks the presenter for data when online and reads
 * the local database when offline, and finishLoading records whether any rows arrived so the
 * no-network layout can be shown or hidden. binding is lateinit and set only in initView, so every
 * other method that touches views needs initView to have run first.
 */
package com.evretra.bls.news.flashlist.view

import android.view.Gravity
import androidx.activity.ViewRunnable
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import aop.advice2.AppUtils
import app.callback.CallbackRouter
import app.listener.ClickHandler
import com.evretra.bls.news.R
import com.evretra.bls.news.analysis.ClickDispatcher
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.news.calendartab.eventeffect.EventEffectFragmentBridge
import com.evretra.bls.news.databinding.NewsFragmentFlashListBinding
import com.evretra.bls.news.entity.AINewsNavListBean
import com.evretra.bls.news.entity.FlashPageByTimeBean
import com.evretra.bls.news.flashlist.model.ImpFlashListModel
import com.evretra.bls.news.flashmain.FlashMainCallbacks
import com.evretra.bls.news.flashmain.FlashMainFragment
import com.evretra.bls.news.widget.NewsSettingNewDialog
import com.evretra.bls.uilib.base.statistics.StatisticsBaseLazyFragment
import com.evretra.bls.uilib.module.common.entity.PageByTimeReturnBean
import com.evretra.bls.uilib.utils.net.NetworkChange
import com.evretra.bls.uilib.utils.net.NetworkStateHelper
import com.evretra.bls.uilib.widget.SlideButton
import com.evretra.bls.uilib.widget.tab.SingleTabSelectView
import com.evretra.commonlib.utils.NetWorkUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.Route
import dialog.DialogDismissListener
import org.greenrobot.eventbus.Subscribe
import flash.FlashActionHandler
import ct4.module.news.util.GuideHelper
import app.listener2.SwitchClickListener
import ct4.common.user.UserSession
import app.mvp.Presenter
import org.greenrobot.eventbus.ThreadMode
import app.news.NewsUtils
import app.ui.listeners.ViewClickHandler

/**
 * Argument keys. ARG_NAV_DATA holds a parcelable nav bean, ARG_ACTION_TAG a boolean read in
 * initView, and ARG_ACTION_DATA an int read in onResume.
 */
private const val ARG_NAV_DATA = "nav_data"
private const val ARG_ACTION_DATA = "action_data"
private const val ARG_ACTION_TAG = "action_tag"

/**
 * 快讯
 */
@Route(key = "FLASH_FRAGMENT_KEY", type = 1)
open class FlashListFragment : StatisticsBaseLazyFragment() {
    override fun getLayoutId() = R.layout.news_fragment_flash_list

    /** The activity this list shows in; the fragment must be attached. */
    val hostActivity: androidx.fragment.app.FragmentActivity get() = mActivity
    /**
     * Both this and hostActivity return mActivity, so they give the same activity.
     */
    val attachedActivity: androidx.fragment.app.FragmentActivity get() = mActivity


    /**
     * Exposed to Java as a plain field and assigned once in init, so it is ready before any
     * lifecycle callback runs.
     */
    @JvmField
    val presenter: FlashActionHandler

    /**
     * Runs at construction. It starts the presenter with an empty list, firstLoad set to true and
     * an empty page cursor, and sets its view to this fragment so presenter code can reach this
     * fragment's binding.
     */
    init {
        val handler = FlashActionHandler(this, 0)
        handler.dataList = ArrayList()
        handler.firstLoad = true
        handler.pageCursor = ""
        handler.view = this
        handler.model = ImpFlashListModel(handler)
        presenter = handler
    }

    override fun getPresenter(): Presenter = presenter

    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: NewsFragmentFlashListBinding
    @JvmField
    var adapter: FlashPageListAdapter? = null
    /**
     * Created in initView; its root is handed to the presenter as detailView.
     */
    var listHelper: FlashDetailView? = null
    /**
     * Holds the UserSession.isMemberActive() value seen at the last check, so onResume can tell
     * whether that state changed in the meantime.
     */
    var lastDarkMode = false
    var navBean: AINewsNavListBean? = null
    var hasActionTag: Boolean = false

    /**
     * True when the presenter's list was non-empty at the last finishLoading; it decides whether
     * the no-network layout may show.
     */
    @JvmField
    var dataLoaded = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, the no-network layout is requested only if no data has loaded yet,
        // so with dataLoaded false needShow becomes true.
        if (isVisibleToUser) {
            val loaded = dataLoaded
            networkHelper?.let {
                it.needShow = !loaded
                it.updateView()
            }
        }
    }

    var firstResumed = false

    /**
     * EventBus subscriber delivered on the main thread; any event string other than the exact
     * colour-change key is ignored.
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onMarketSettingChangeEvent(event: String?) {
        // 通知刷新
        if (TextUtils.equals(event, "MARKET_K_COLOR_CHANGE")) {
            // adapter is null until onViewCreated runs, so an event that arrives earlier does
            // nothing.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        (binding.dataListView.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The guide is shown only on the first resume of this instance. In action-tag mode it
        // anchors to ivClicking; otherwise, under a FlashMainFragment parent, it anchors to the
        // parent's settingIcon.
        if (!firstResumed) {
            firstResumed = true
            if (hasActionTag) {
                val actionData = arguments?.getInt(ARG_ACTION_DATA)
                requireActivity().findViewById<View>(R.id.banner)?.visibility
                GuideHelper.show(binding.ivClicking, activity, true)

            } else if (parentFragment != null && parentFragment is FlashMainFragment) {
                val parent = parentFragment as FlashMainFragment
                GuideHelper.show(parent.settingIcon, parent.activity, false)
            }
        }

        // Acts only when member state differs from the recorded value and the decoration exists.
        // It then hides the VIP tips, recolours the top bar, rebuilds the header and re-measures
        // its height. For example, recorded false and now active gives a transparent bar.
        if (lastDarkMode != UserSession.isMemberActive() && decoration != null) {
            binding.top.llVipTips.setVisibility(View.GONE)
            binding.top.vTop.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (UserSession.isMemberActive()) R.color.transparent else R.color.white
                )
            )
            decoration!!.initHeader(mActivity)
            decoration!!.headerHeight = decoration!!.headerView.measuredHeight
        }
        // Records the state so the next resume compares against it.
        lastDarkMode = UserSession.isMemberActive()
        networkHelper?.checkNetwork()
    }

    override fun initView(view: View, savedInstanceState: Any?) {
        binding = NewsFragmentFlashListBinding.bind(view)
        arguments?.let {
            this.hasActionTag = it.getBoolean(ARG_ACTION_TAG)
            navBean = it.getParcelable(ARG_NAV_DATA)
        }

        // In action-tag mode both the clicking icon and the setting icon appear, each with its own
        // click listener.
        if (hasActionTag) {
            binding.ivClicking.visibility = (View.VISIBLE)

            val view = view.findViewById<View>(R.id.iv_setting)
            view.visibility = (View.VISIBLE)
            binding.ivClicking.setOnClickListener(SwitchClickListener(this, 3))
            view.setOnClickListener(ViewClickHandler(this, 4))
        }

        // With a non-empty nav list the sub tab appears and tag ids come from the selected nav, or
        // from the first nav when none is selected. With an empty nav list the bean's own tagIds
        // are used, and with no bean presenter.tagIds stays unchanged.
        if (navBean != null && navBean!!.navs != null && !navBean!!.navs.isEmpty()) {
            binding.subTab.visibility = (View.VISIBLE)

            binding.subTab.setData(navBean!!.singleSelectedTab)
            binding.subTab.setNormalColor(ResourceUtils.getColor(R.color.main_c2))
            binding.subTab.addItemDecoration(SingleTabSelectView.SimpleItemDecoration())

            binding.subTab.setOnSelectedListener(TabSelectListener(this))

            val selectedNav = navBean!!.selectedNav

            if (selectedNav == null) {
                presenter.tagIds = navBean!!.navs[0].tagIds
            } else {
                presenter.tagIds = selectedNav.tagIds
            }
        } else {
            if (navBean != null) {
                presenter.tagIds = navBean!!.tagIds
            }
        }


        listHelper = FlashDetailView(requireContext(), presenter)
        presenter.detailView = listHelper!!.root
    }

    /**
     * Shows the loading state and resets load-more before choosing between a network request and a
     * database read.
     */
    override fun lazyLoad() {
        binding.dataListView.showLoading()

        val model = presenter.model
        // The model's importance flag is kept on the presenter and also chooses which cached rows
        // the database read returns.
        presenter.isImportant = model.p2mIsImpotant()
        val view = presenter.view

        // Reaches the binding through presenter.view, which init set to this fragment.
        view.binding.dataListView.resetLoadMore()

        val isNetConnected = NetWorkUtil.isNetConnected(AppUtils.getContext().applicationContext)

        if (isNetConnected) {
            presenter.requestData(false)
        } else {
            // 数据库读取
            val results = model.p2mGetByDb(presenter.isImportant)
            // With no cached rows the list stops loading, and finishLoading then decides from
            // presenter.dataList whether the no-network layout shows.
            if (results == null || results.isEmpty()) {
                // 结束刷新等状态
                view.finishLoading(false)
            } else {
                // Cached rows are treated as one final page: hasMore is false and pageSize equals
                // the row count, so 20 cached rows give pageSize 20.
                presenter.hasMore = false
                val bean = PageByTimeReturnBean<FlashPageByTimeBean.ResultsBean>()
                bean.timestamp = presenter.timestamp
                bean.pageSize = results.size
                bean.pageData = ArrayList(results)
                presenter.handlePageData(bean, true)
            }
        }
    }

    /**
     * Created in onViewCreated; its listener is registered there and unregistered in
     * onDestroyView.
     */
    var networkHelper: NetworkStateHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent top bar for active members, white otherwise; onResume applies the same rule
        // when the state changes.
        binding.top.vTop.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                if (UserSession.isMemberActive()) R.color.transparent else R.color.white
            )
        )
        lastDarkMode = UserSession.isMemberActive()
        val tvNewMsg = binding.tvNewMsg
        val layoutParams = tvNewMsg.layoutParams
        // Zero height keeps the new-message banner collapsed until something resizes it.
        layoutParams.height = 0
        tvNewMsg.layoutParams = layoutParams

        // The adapter starts with an empty ad list, ads enabled and an empty tag cache, and uses
        // the presenter both as VIP-tips listener and as player.
        adapter = FlashPageListAdapter()
        adapter!!.adInfos = (ArrayList())
        adapter!!.showAds = (true)
        adapter!!.tagCache = HashMap()
        adapter!!.vipTipsListener = (presenter)

        adapter!!.player = (presenter)
        binding.dataListView.setLayoutManager(LinearLayoutManager(context))
        binding.dataListView.setAdapter(adapter!!)
        // Pull-down refresh stays on; the next page is asked for when the list end shows.
        val config = binding.dataListView.config
        // The config object is changed and then assigned back, so the list view receives the
        // updated settings.
        config.canPullDown = true
        binding.dataListView.config = config
        binding.dataListView.setListener(EventEffectFragmentBridge(this))
        binding.top.vTop.setVisibility(View.GONE)
        // The decoration draws a header. headerHeight is read from the measured header view right
        // after initHeader builds it.
        decoration = FlashListDecoration()
        decoration!!.listener = (ListLoadListener(this))
        decoration!!.hasActionTag = (hasActionTag == true)
        decoration!!.initHeader(mActivity)
        decoration!!.paint = Paint().apply { setColor(ResourceUtils.getColor(R.color.main_c5)) }
        decoration!!.headerHeight = decoration!!.headerView.measuredHeight
        binding.dataListView.recyclerView.addItemDecoration(decoration!!)
        binding.dataListView.refreshView()

        binding.dataListView.recyclerView.addOnScrollListener(FlashScrollListener(this))
        binding.dataListView.recyclerView
            .setOnScrollChangeListener(FlashScrollChangeListener(this))

        binding.top.llVipTips.setVisibility(View.GONE)
        binding.top.llVipTips.setOnClickListener(ActionClickListener(this, 0))


        // The ad setup runs in the fragment's lifecycleScope, so it is cancelled when the fragment
        // itself is destroyed, not when only its view is.
        FlashAdManager.configAd(lifecycleScope, ListUpdateListener(this))

        networkHelper = NetworkStateHelper()
        networkHelper!!.noNetLayout =
            view.findViewById<LinearLayout>(com.evretra.bls.uilib.R.id.ll_net_unable_contain)
        val tvConnect = view.findViewById<TextView>(com.evretra.bls.uilib.R.id.tv_connect)
        tvConnect.setOnClickListener(CalendarDateClickListener(activity, 15))
        // Registration matches the unregister in onDestroyView, so each view creation registers
        // the listener once.
        NetworkChange.getInstance().register(networkHelper!!.networkListener)
        networkHelper!!.checkNetwork()
        networkHelper!!.checkNetwork()
    }

    override fun onStart() {
        super.onStart()
        // Re-checks connectivity each time the fragment becomes visible again.
        networkHelper?.checkNetwork()
    }

    override fun onDestroyView() {
        networkHelper?.let {
            // Unregisters the listener and drops the layout reference, so the helper holds no
            // destroyed view.
            NetworkChange.getInstance().unregister(it.networkListener)
            it.noNetLayout = null
        }

        super.onDestroyView()
    }

    var decoration: FlashListDecoration? = null

    /**
     * 列表数据刷新
     *
     * @param isLoadMore 是否上拉刷新
     */
    fun finishLoading(isLoadMore: Boolean) {
        // A null list counts as empty, so loaded is false and the no-network layout may show.
        val loaded = !presenter.dataList.isNullOrEmpty()
        dataLoaded = loaded

        networkHelper?.let {
            it.needShow = !loaded
            it.updateView()
        }

        binding.dataListView.finishRefresh(true)
        binding.top.vTop.setVisibility(View.GONE)
    }

    /** Scrolls the flash list back to the newest flash. */
    fun scrollToTop() {
        // Jumps straight to the first row without animating.
        binding.dataListView.recyclerView.scrollToPosition(0)
    }

    /**
     * Builds the news settings bottom sheet, sets each switch from stored preferences and routes
     * setting changes to the presenter.
     */
    fun showSettingDialog() {
        val hostActivity = mActivity
        val dialog = NewsSettingNewDialog()
        dialog.activity = hostActivity
        val view = LayoutInflater.from(hostActivity).inflate(R.layout.news_dialog_setting_new, null)
        dialog.bottomSheet = BottomSheetDialog(hostActivity, R.style.cornerBottomSheetDialog)
        dialog.bottomSheet.setContentView(view)
        dialog.bottomSheet.setOnDismissListener(DialogDismissListener(dialog))
        dialog.voiceSwitch = view.findViewById<SlideButton>(R.id.sb_push_voice)
        dialog.popSwitch = view.findViewById<SlideButton>(R.id.sb_push_pop)
        dialog.importantSwitch = view.findViewById<SlideButton>(R.id.sb_push_important)
        dialog.calendarSwitch = view.findViewById<SlideButton>(R.id.sb_push_calendar)
        view.findViewById<View>(R.id.v_tag).setOnClickListener(ClickHandler(dialog, 26))
        view.findViewById<TextView>(R.id.tv_title).text = hostActivity.getString(R.string.mine_main_set)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(ClickDispatcher(dialog, 25))
        val context = AppUtils.getContext()
        // Preferences come from the SP_NAME_NEWS file. The important switch defaults to off and
        // the pop switch to on when nothing is stored.
        dialog.importantSwitch.setChecked(
            context.getSharedPreferences("SP_NAME_NEWS", 0).getBoolean("NEWS_IMPORTANT", false)
        )
        dialog.calendarSwitch.setChecked(NewsUtils.isCalendarPushEnabled())
        dialog.popSwitch.setChecked(
            AppUtils.getContext().getSharedPreferences("SP_NAME_NEWS", 0).getBoolean("NEWS_PUSH_POP", true)
        )
        // 语音播报需要悬浮窗权限
        var voiceChecked = false
        // Voice shows as on only if the stored setting is on and overlay permission is granted, so
        // a revoked permission shows the switch off.
        if (NewsUtils.isVoicePushOn()) {
            if (Settings.canDrawOverlays(hostActivity)) {
                voiceChecked = true
            }
        }
        dialog.voiceSwitch.setChecked(voiceChecked)
        dialog.voiceSwitch.setOnCheckedListener(FlashMainCallbacks(dialog, 8))
        dialog.settingListener = CallbackRouter(presenter, 5)
        // The window can be null, so the full-width bottom layout is applied only when it exists.
        val window: Window? = dialog.bottomSheet.window
        if (window != null) {
            val attributes: WindowManager.LayoutParams = window.attributes
            // The sheet spans the screen width along the bottom edge.
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
        }
        dialog.bottomSheet.show()
    }

    /**
     * Returns early when detached, so requireActivity below cannot throw; otherwise the refresh
     * runnable is posted to the UI thread.
     */
    fun refreshOnMainThread() {
        if (activity == null) {
            return
        }
        requireActivity().runOnUiThread(ViewRunnable(this, 3))
    }
}
