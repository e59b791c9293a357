/*
 * Shows the detail screen for one calendar item. initViews reads the item from the launching
 * intent's "action_data" extra and gives it to the presenter. It then attaches a data-impact
 * fragment and a hot-symbol strip, and calls loadData to request the item's detail, chart data and
 * related list. A chart area swaps between a chart fragment (bar and line tabs) and a data-list
 * fragment through selectTab, which keeps the shown fragment and tab in currentFragment and
 * selectedTab. Period choice is handled by the data-impact fragment's dialog, and the inline and
 * top title bars always get the same period text.
 */
package com.evretra.bls.news.calendardate.view

import android.os.Bundle
import android.view.View
import android.content.Context
import android.content.Intent
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import calendardate.CalendarDatePresenter
import com.evretra.bls.news.evritro.contract.ICalendarDetailDataImpact
import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.view.CalendarDetailDataImpactFragment
import com.evretra.bls.news.evritro.view.HotSymbolAdapter
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment
import com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarDetailDataFragment
import com.evretra.bls.news.databinding.NewsActivityCalendarDateBinding
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.entity.CalendarExplainBean
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.entity.BaseStockBean
import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.StateLayout
import json.JsonHelper

@Route(key = "CALENDAR_DATE_ACTIVITY", type = 0)
class CalendarDateActivity : BaseSwipeBackActivity(), ICalendarDetailDataImpact.IActivityContact {
    companion object {
        // 柱状图和折线图共用同一个图表 Fragment
        val TAB_TAGS = arrayOf(
            "TAB_CHART",
            "TAB_CHART",
            "TAB_DATA"
        )
    }

    lateinit var binding: NewsActivityCalendarDateBinding
    override fun getPresenter(): CalendarDatePresenter = presenter
    /**
     * Built with this activity when the activity is constructed; getPresenter returns this same
     * instance.
     */
    private val presenter = CalendarDatePresenter(this)
    var explainBean: CalendarExplainBean? = null

    /** Unit of the item's figures, from its reading. */
    var unit: String? = null

    val datePickerHelper = DatePickerHelper(this)
    val indicatorAdapter = IndicatorAdapter(this)
    /**
     * Passed unchanged as the "action_tag" argument when selectTab first creates the data-list
     * fragment.
     */
    val actionTags = ArrayList<Any>()
    lateinit var dataBean: CalendarDataBean
    private var selectedSymbol = ""
    override fun getLayoutId() = R.layout.news_activity_calendar_date

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    var dataImpactFragment: CalendarDetailDataImpactFragment? = null
    private val hotSymbolAdapter = HotSymbolAdapter(0)

    override fun initViews(view: View, savedInstanceState: Any?) {
        // Binds the first child of the given view rather than the view itself, so the inflated
        // layout must sit at index 0 of that view.
        binding = NewsActivityCalendarDateBinding.bind((view as android.view.ViewGroup).getChildAt(0))
        val bundle = intent.extras
        // A missing extras bundle or missing "action_data" closes the screen before the lateinit
        // dataBean is ever read.
        if (bundle == null) {
            finish()
            return
        }
        val data = bundle.getSerializable("action_data")
        if (data == null) {
            finish()
            return
        }
        // Three input shapes are accepted: a JSON string parsed by Gson, any other object turned
        // into a CalendarDataBean by a JSON round trip, or a CalendarDataBean used as is; a parse
        // error or a null round-trip result closes the screen.
        when (data) {
            is String -> {
                try {
                    dataBean = JsonHelper.Gson2.fromJson(data, CalendarDataBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    finish()
                    return
                }
            }

            !is CalendarDataBean -> {
                val json = JsonHelper.Gson2.toJson(data)
                val dataBeanTemp = JsonHelper.Gson2.fromJson(json, CalendarDataBean::class.java)
                if (dataBeanTemp == null) {
                    finish()
                    return
                }
                dataBean = dataBeanTemp
            }

            else -> {
                dataBean = data
            }
        }
        // Must be set before loadData, which reads presenter.calendarData for all of its requests.
        presenter.calendarData = dataBean


        // 初始化 Fragment; one restored into the container is used again.
        val restored = supportFragmentManager.findFragmentById(R.id.fcv_data_impact) as? CalendarDetailDataImpactFragment
        // A new fragment gets index 0 plus the item's unscrambleId and releasedDate.
        val fragment = restored ?: CalendarDetailDataImpactFragment.Factory.newInstance(
            0,
            dataBean.unscrambleId,
            releasedDate = dataBean.releasedDate
        )
        dataImpactFragment = fragment

        // The add is skipped when a fragment was restored, so the container never holds two copies
        // after recreation.
        if (restored == null) supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(R.id.fcv_data_impact, fragment)
            .commit()

        // Initialize Hot Symbol Adapter
        binding.rvSymbol.adapter = hotSymbolAdapter
        // Both symbol lists share one adapter, so they always show the same items and selection;
        // the callback below uses this local fragment, asking its presenter for the period and end
        // date before handing the symbol to EvriTroLambda.
        binding.rvTopSymbol.adapter = hotSymbolAdapter

        // Set Callback
        hotSymbolAdapter.onSymbolSelected = { symbol ->
            fragment.presenter.findPeriod()
            fragment.presenter.getEndDate()
            EvriTroLambda(fragment).invoke(symbol)
        }

        binding.ivBack.setOnClickListener { finish() }
        binding.ivShare.setOnClickListener { CalendarDateShare.showShareDialog("", this) }
        binding.tvDateStart.setOnClickListener { }
        binding.tvDateEnd.setOnClickListener { }
        binding.ivBar.setOnClickListener { selectTab(0) }
        binding.ivLineChart.setOnClickListener { selectTab(1) }
        binding.ivDatalist.setOnClickListener { selectTab(2) }
        binding.tvSelectPeriod.setOnClickListener { showPeriodSelector() }
        binding.ivSelectPeriod.setOnClickListener { showPeriodSelector() }
        binding.tvTopSelectPeriod.setOnClickListener { showPeriodSelector() }
        binding.ivTopSelectPeriod.setOnClickListener { showPeriodSelector() }
        // The retry action of the page-wide state layout runs the full loadData again.
        scrollStateLayout = StateLayout.wrap(binding.nsvRoot) {
            loadData()
        }
        binding.nsvRoot.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 70 * resources.displayMetrics.density) {
                binding.llTopTitle.visibility = View.VISIBLE
            } else {
                binding.llTopTitle.visibility = View.GONE
            }
        })
        // A chart retry only shows loading and reloads the calendar data, not the detail or the
        // related list.
        chartStateLayout = StateLayout.wrap(binding.flChart) {
            showLoading()
            presenter.loadCalendarData()
        }
        // The adapter and item listener are attached only while no layout manager is set.
        if (binding.rvList.layoutManager == null) {
            binding.rvList.layoutManager = LinearLayoutManager(this)
            binding.rvList.adapter = indicatorAdapter
            indicatorAdapter.tag = object : CalendarDateActivity.ItemClickListener {
                override val activity: Context
                    get() = this@CalendarDateActivity
            }
        }
        // Because selectedTab starts at -1, this opens tab 0 and creates the chart fragment.
        updateChartIcons()
        loadData()
    }


    interface ItemClickListener {
        val activity: Context
    }

    lateinit var scrollStateLayout: StateLayout
    var chartStateLayout: StateLayout? = null
    /**
     * -1 means no tab yet, so the first selectTab call never takes the early return.
     */
    private var selectedTab = -1
    /**
     * Detail and related-list requests go through the presenter's model, and the chart data
     * through the presenter. The period labels are filled only once the activity is resumed; a
     * null fragment, presenter or period leaves them empty.
     */
    fun loadData() {
        presenter.model.p2mGetCalendarDetail(presenter.calendarData)
        presenter.loadCalendarData()
        val calendarData = presenter.calendarData
        presenter.model.p2mGetRefCalendarListById(calendarData.calendarId)

        lifecycleScope.launchWhenResumed {
            binding.tvSelectPeriod.text = dataImpactFragment?.presenter?.getSelectedPeriod()?.text
            binding.tvTopSelectPeriod.text = dataImpactFragment?.presenter?.getSelectedPeriod()?.text

        }
    }

    /**
     * Both symbol lists update together, since they share this adapter.
     */
    override fun updateStockList(list: List<BaseStockBean>) {
        hotSymbolAdapter.setList(list)
    }

    /** The symbol chosen in the hot-symbol strip. */
    override val displayType: Int?
        get() = hotSymbolAdapter.selectedPosition

    /**
     * selectTab(0) returns at once if tab 0 is already open, but the icons are reset every time.
     */
    fun updateChartIcons() {
        selectTab(0)
        binding.ivBar.setImageResource(R.drawable.news_ic_chart_bar_sel)
        binding.ivLineChart.setImageResource(R.drawable.news_ic_chart_line)
        binding.ivDatalist.setImageResource(R.drawable.news_ic_chart_datalist)
    }

    fun setDateStart(text: String) {
        binding.tvDateStart.text = text
    }

    fun setDateEnd(text: String) {
        binding.tvDateEnd.text = text
    }


    /** Opens the start-date picker on the date picked last. */
    fun showDateSelector() {
        val dialog = com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarDatePickerDialog(this)
        dialog.initView()
        // Opens on datePickerHelper.selectedTime, and the picked date goes to a DateSelectListener
        // holding this activity.
        dialog.setSelectedTime(datePickerHelper.selectedTime)
        dialog.onDateSelectedListener = DateSelectListener(this)
        dialog.showDialog()
    }

    fun showPeriodSelector() {
        // Both arrows flip up while the dialog is open; the dialog's first callback turns them
        // back on dismiss.
        binding.ivSelectPeriod.rotation = 180f
        binding.ivTopSelectPeriod.rotation = 180f

        // 使用 Fragment 的方法显示弹窗
        dataImpactFragment?.let {
            // The dialog anchors to whichever period label is on screen: the top bar once scrolled
            // past the threshold, otherwise the inline one.
            val isTopVisible = binding.llTopTitle.visibility == View.VISIBLE
            val targetView =
                if (isTopVisible) binding.tvTopSelectPeriod else binding.tvSelectPeriod

            it.showPeriodDialog(
                targetView,
                {
                    binding.ivSelectPeriod.rotation = 0f
                    binding.ivTopSelectPeriod.rotation = 0f
                },
                { period ->
                    binding.tvSelectPeriod.text = period.text
                    binding.tvTopSelectPeriod.text = period.text
                }
            )
        }
    }

    /**
     * Returns a new list of the same five options, in this order, on each call.
     */
    override fun getPeriodOptions(): List<CalendarPeriodBean> {
        return listOf(
            CalendarPeriodBean(1, 4),
            CalendarPeriodBean(1, 1),
            CalendarPeriodBean(0, 30),
            CalendarPeriodBean(0, 15),
            CalendarPeriodBean(0, 5)
        )
    }


    private var currentFragment: Fragment? = null // 当前显示的Fragment

    /**
     * Trace: going 0 to 1 finds the chart fragment under the shared tag, sees it is current, calls
     * switchChart(1) and returns with no transaction. Going 1 to 2 hides the chart, then adds or
     * shows the data fragment. Going 2 to 0 hides the data fragment, finds the chart fragment,
     * switches it to mode 0 and shows it.
     */
    fun selectTab(index: Int) {
        // Tapping the tab that is already open does nothing.
        if (index == selectedTab) return
        val tag = TAB_TAGS[index]
        var target = supportFragmentManager.findFragmentByTag(tag)
        // An identity check: only the same fragment instance counts as the current one.
        if (currentFragment === target && target != null) {
            // 如果当前Fragment和目标Fragment相同，并且目标Fragment已存在，则切换索引
            if (selectedTab != index) {
                currentFragment?.let {
                    if (it is CalendarDetailChartFragment) it.switchChart(index)
                }
            }
            selectedTab = index // 更新当前 tab
            return // 处理完毕，直接返回
        }

        // 如果是跳转到不同的 Fragment 或首次加载
        val transaction = supportFragmentManager.beginTransaction()

        currentFragment?.let { transaction.hide(it) } // 隐藏当前Fragment

        if (target == null) {
            // 目标Fragment不存在，创建并添加它
            val bundle = Bundle()
            target = when (index) {
                0, 1 -> {
                    CalendarDetailChartFragment().also {
                        bundle.putString("action_tag", "")
                        it.arguments = bundle
                        // The chart mode is set on the new instance before the transaction that
                        // adds it is committed.
                        it.switchChart(index)
                    }
                }

                else -> {
                    CalendarDetailDataFragment().also {
                        bundle.putSerializable("action_tag", actionTags)
                        it.arguments = bundle
                    }
                }
            }
            // The tag lets later calls find this fragment with findFragmentByTag.
            transaction.add(R.id.fl_chart, target, tag)
        } else {
            when (target) {
                is CalendarDetailChartFragment -> {
                    target.switchChart(index)
                }
            }
            transaction.show(target) // 显示已存在的目标Fragment
        }

        transaction.commit() // 提交事务
        // Kept so the next tab change can hide this fragment.
        currentFragment = target!!

        selectedTab = index
    }

    /**
     * Puts the bean under the "action_data" key that initViews reads back.
     */
    object Launcher {
        @JvmStatic
        fun start(ctx: Context, dataBean: CalendarDataBean) {
            ctx.apply {
                val intent = Intent(this, CalendarDateActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("action_data", dataBean)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

    }
}
