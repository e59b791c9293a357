/*
 * Shows the detail page for one dividend or share-split calendar entry. initView reads a
 * CalendarDividendJumpInfo from the intent, gives it to the presenter, and sets up the views and
 * the data-impact fragment, then loadData asks the presenter's model for the detail and the bonus
 * data. The hosted fragment's presenter supplies the selected period text and receives history
 * titles through setFragmentData, and the period picker runs loadData again after a choice. A
 * scroll listener fades a top copy of the period title in and out. binding and info are set in
 * initView, so the other methods need it to have run first.
 */
package com.evretra.bls.news.calendardividend.view

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.view.CalendarDetailDataImpactFragment
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.news.calendardividend.model.DividendDetailBean
import com.evretra.bls.news.evritro.bean.HistoryPredictBean
import com.evretra.bls.news.databinding.NewsActivityCalendarDividendBinding
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.entity.BaseStockBean
import com.evretra.bls.uilib.entity.calendar.CalendarDividendJumpInfo
import com.evretra.bls.uilib.widget.table.TableLayoutManager
import com.evretra.commonlib.utils.ScreenUtil
import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.StateLayout
import com.evretra.bls.news.evritro.contract.ICalendarDetailDataImpact
import app.calendar.dividend.CalendarDividendPresenter
import app.mvp.Presenter
import app.util.AppHelper

@Route(key = "news_calendar_dividend_activity", type = 0)
class CalendarDividendActivity : BaseSwipeBackActivity(), ICalendarDetailDataImpact.IActivityContact {

    lateinit var stateLayout: StateLayout
    var chartHelper: CalendarChartHelper? = null
    /**
     * While this is null the share button does nothing.
     */
    var dividendDetail: DividendDetailBean? = null //股息或拆合股详情
    var dataImpactFragment: CalendarDetailDataImpactFragment? = null

    /**
     * Created with the activity and handed out by getPresenter; loadData reads the jump info from
     * it, not from info.
     */
    val calendarPresenter = CalendarDividendPresenter(this)
    lateinit var binding: NewsActivityCalendarDividendBinding
    lateinit var info: CalendarDividendJumpInfo
    val historyAdapter = HistoryTabAdapter(this)
    val chartTitleAdapter = ChartTitleAdapter(this)

    /** The dividend chart and its x labels; created with the view. */
    val calendarHistoryPanel by lazy { DividendViewController(binding.chart) }

    fun getContentType(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.news_activity_calendar_dividend
    }

    override fun getPresenter(): Presenter {
        return calendarPresenter
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    /**
     * Shares a picture of the page: [roots] drawn one under another (the [charts] are drawn as part
     * of them), saved as a PNG in the cache and shared as share type [shareType] (0, an image)
     * with [title].
     */
    fun shareView(charts: Array<out View>, roots: Array<out View>, shareType: Int, title: String?) {
        // The bitmap is as wide as the widest root and as tall as all roots together: roots of
        // 1080x600 and 1000x400 give a 1080x1000 image. An empty array gives width 0, so nothing
        // is shared.
        val width = roots.maxOfOrNull { it.width } ?: 0
        val height = roots.sumOf { it.height }
        if (width <= 0 || height <= 0) return
        val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        // The white fill keeps areas the views leave transparent from staying transparent in the
        // PNG.
        canvas.drawColor(android.graphics.Color.WHITE)
        for (root in roots) {
            root.draw(canvas)
            // Each root is drawn at the top of the translated canvas, so the shift puts the next
            // root below the one just drawn.
            canvas.translate(0f, root.height.toFloat())
        }
        // The file name is fixed, so each share overwrites the image of the last one.
        val file = java.io.File(cacheDir, "share_calendar_dividend.png")
        java.io.FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        val share = com.evretra.bls.uilib.widget.share.ShareBean(shareType)
        share.title = title
        share.imagePath = file.absolutePath
        com.evretra.bls.uilib.utils.AndroidShareUtils.shareWithoutView(shareType, share)
    }

    override fun initView(view: View, savedInstanceState: Any?) {
        // The binding is made from the first child of the given view, which must be a ViewGroup or
        // the cast throws.
        binding = NewsActivityCalendarDividendBinding.bind((view as android.view.ViewGroup).getChildAt(0))
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivShare.setOnClickListener {
            dividendDetail ?: return@setOnClickListener
            shareView(arrayOf(binding.chart), arrayOf(binding.clRoot), 0, null)
        }
        // Without extras the method stops here: info stays unset and the state layout, adapters,
        // fragment and first load are not set up.
        val bundle = intent.extras ?: return
        // The cast throws if "action_data" is missing or holds another type.
        info = bundle.getSerializable("action_data") as CalendarDividendJumpInfo
        calendarPresenter.calendarDividendJumpInfo = info
        binding.tvCurrency.text = AppHelper.currencyName(info.mainType)
        // A mainType of "110" shows the llTw row, "108" shows llVi, and any other value, null
        // included, shows llEn.
        if (info.mainType == "110") {
            binding.llTw.isVisible = true
            binding.llEn.isVisible = false
            binding.llVi.isVisible = false
        } else if (info.mainType == "108") {
            binding.llTw.isVisible = false
            binding.llEn.isVisible = false
            binding.llVi.isVisible = true
        } else {
            binding.llTw.isVisible = false
            binding.llEn.isVisible = true
            binding.llVi.isVisible = false
        }
        // The retry action of the state layout reloads all data; the !! throws if bind returns
        // null.
        stateLayout = StateLayout.bind(binding.nsvRoot) {
            loadData()
        }!!
        binding.nsvRoot.setOnScrollChangeListener(ScrollChangeListener())
        chartHelper = CalendarChartHelper(binding.chart)
        binding.rvChartTitles.adapter = chartTitleAdapter
        binding.tvSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }
        binding.ivSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }
        binding.tvTopSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }
        binding.ivTopSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }
        binding.rvHistory.adapter = historyAdapter
        // A fragment restored into the container is used again.
        val restored = supportFragmentManager.findFragmentById(R.id.fcv_data_impact) as? CalendarDetailDataImpactFragment
        // newInstance is only called when no fragment was restored into fcv_data_impact.
        val fragment = restored ?: CalendarDetailDataImpactFragment.newInstance(
            2,
            symbol = info.symbol,
            stockId = info.stockId,
            mainType = info.mainType,
            marketType = info.marketType,
            releasedDate = info.releasedDate
        )
        dataImpactFragment = fragment
        // Adding only when nothing was restored keeps a recreated activity from stacking a second
        // fragment in the same container.
        if (restored == null) supportFragmentManager.beginTransaction().setReorderingAllowed(true)
            .add(R.id.fcv_data_impact, fragment).commit()

        // The requests start before the chart's state views are registered; the chart then shows
        // the LOADING state.
        loadData()
        binding.stateLayout.setStateView(1, R.layout.calendar_chart_with_seekbar_empty)
        binding.stateLayout.setStateView(2, R.layout.calendar_chart_with_seekbar_loading)
        binding.stateLayout.showState(StateLayout.LOADING)
    }

    /**
     * Sends up to three requests through the presenter's model: the detail needs both id and
     * mainType, and the two bonus requests need stockId and mainType; any null skips that request.
     */
    fun loadData() {
        val id = calendarPresenter.calendarDividendJumpInfo.id
        if (id != null) {
            val mainType = calendarPresenter.calendarDividendJumpInfo.mainType
            if (mainType != null) {
                calendarPresenter.model.p2mGetCalendarDividendDetailById(id, mainType)
            }
        }

        // The block waits until the activity is resumed, then copies the fragment's selected
        // period to both the inline and the top period labels; without a fragment or presenter
        // both get null.
        lifecycleScope.launchWhenResumed {
            binding.tvSelectPeriod.text =
                dataImpactFragment?.presenter?.getSelectedPeriod()?.text
            binding.tvTopSelectPeriod.text =
                dataImpactFragment?.presenter?.getSelectedPeriod()?.text
        }

        //股票类财务数据
        val stockId = calendarPresenter.calendarDividendJumpInfo.stockId
        if (stockId != null) {
            val mainType1 = calendarPresenter.calendarDividendJumpInfo.mainType
            if (mainType1 != null) {
                // Types "108" and "110" use the Common variant of the request, every other type
                // uses the plain one.
                val isTwOrVi = mainType1 == "108" || mainType1 == "110"
                if (isTwOrVi) {
                    calendarPresenter.model.p2mGetFinancialShareBonusCommon(stockId)
                } else {
                    calendarPresenter.model.p2mGetFinancialShareBonus(stockId)
                }
            }
        }

        //股票类分红数据
        val stockId1 = calendarPresenter.calendarDividendJumpInfo.stockId
        if (stockId1 != null) {
            val mainType2 = calendarPresenter.calendarDividendJumpInfo.mainType
            if (mainType2 != null) {
                val isTwOrVi1 = mainType2 == "108" || mainType2 == "110"
                if (isTwOrVi1) {
                    calendarPresenter.model.p2mGetDistShareBonusCommon(stockId1)
                } else {
                    calendarPresenter.model.p2mGetDistShareBonus(stockId1)
                }
            }
        }
    }

    /**
     * Three options whose second value is 3, 5 and 10, in that order.
     */
    override fun getPeriodOptions(): List<CalendarPeriodBean> {
        return listOf(
            CalendarPeriodBean(2, 3),
            CalendarPeriodBean(2, 5),
            CalendarPeriodBean(2, 10)
        )
    }

    fun onDataLoaded(list: List<BaseStockBean>) {

    }

    private inner class ScrollChangeListener : NestedScrollView.OnScrollChangeListener {
        private var fadeOutAnim: ObjectAnimator? = null

        override fun onScrollChange(
            v: NestedScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            // Any offset below the top shows the title; the scrollY argument and v.scrollY hold
            // the same value here.
            if (v.scrollY > 0) {
                // Nothing happens if the title is already showing and not fading out; a running
                // fade-out is cancelled and a new fade-in starts from alpha 0.
                if (binding.clTopDateTitle.isVisible && fadeOutAnim?.isRunning != true) return
                fadeOutAnim?.cancel()
                binding.clTopDateTitle.isVisible = true
                // 创建一个渐显动画
                val fadeIn = ObjectAnimator.ofFloat(binding.clTopDateTitle, "alpha", 0f, 1f)
                fadeIn.duration = 500 // 动画持续时间，单位为毫秒
                fadeIn.start()
                return
            }
            // At the top the title fades out only if it is showing and no fade-out is already
            // running.
            if (!binding.clTopDateTitle.isVisible || fadeOutAnim?.isRunning == true) return
            // 创建一个渐隐动画
            val fadeOut = ObjectAnimator.ofFloat(binding.clTopDateTitle, "alpha", 1f, 0f)
            fadeOut.duration = 500 // 动画持续时间，单位为毫秒
            fadeOut.doOnEnd {
                // A cancel also ends the animator, so this check keeps the title visible when the
                // fade-out was stopped because the user scrolled down again.
                if (v.scrollY == 0) binding.clTopDateTitle.isVisible = false
            }
            fadeOutAnim = fadeOut
            fadeOut.start()
        }
    }

    fun setFragmentData(titleList: List<HistoryPredictBean>) {
        // Titles are dropped if the fragment or its presenter is not available.
        dataImpactFragment?.presenter?.calendarChartDeferred?.complete(titleList)
    }

    fun showHistoryTable(list: List<Any>, rowCount: Int, columnCount: Int) {
        binding.rvHistory.isVisible = true
        val layoutParams = binding.rvHistory.layoutParams as ConstraintLayout.LayoutParams
        // Each row is 32dp rounded to pixels, times rowCount: at density 3, (96 + 0.5) * 5 =
        // 482.5, stored as 482 px.
        layoutParams.height = ((resources.displayMetrics.density * 32 + 0.5f) * rowCount).toInt()
        binding.rvHistory.layoutParams = layoutParams
        binding.rvHistory.layoutManager = TableLayoutManager().apply {
            fixedHeader = true
            fixedColumn = true
            // columnCount and cellWidth are set twice; the later values win, so columnCount is the
            // argument and cellWidth is 32dp, e.g. 64 px at density 2.
            config = TableLayoutManager.Config()
                .apply {
                    this.columnCount = 1
                    ScreenUtil.dp2px(48f)
                    cellWidth = ScreenUtil.dp2px(48f)
                    this.columnCount = columnCount
                    // One header row, kept in place by fixedHeader along with the fixed first
                    // column.
                    headerRows = 1
                    cellWidth =
                        (resources.displayMetrics.density * 32 + 0.5).toInt()
                }
            style = TableLayoutManager.Style().apply {
                topOffset = 0
                leftOffset = 0
                cornerHeight = 0
                cornerWidth = 0
                headerRect = Rect()
                columnWidths = SparseIntArray()
            }
        }
        // The adapter's list is replaced in full, not merged with earlier rows.
        historyAdapter.items.clear()
        historyAdapter.items.addAll(list)
        historyAdapter.notifyDataSetChanged()
    }

    fun hideHistoryTable() {
        binding.rvHistory.isVisible = false
    }

    fun showPeriodPicker() {
        // Both arrows point up while the dialog is open; the dismiss callback turns them back.
        binding.ivSelectPeriod.rotation = 180f
        binding.ivTopSelectPeriod.rotation = 180f
        // The dialog is anchored to the top label while it is visible, otherwise to the inline
        // one.
        dataImpactFragment?.showPeriodDialog(
            if (binding.clTopDateTitle.isVisible) binding.tvTopSelectPeriod else binding.tvSelectPeriod,
            {
                // Picking a period reloads all data, including the labels' period text.
                loadData()
            },
            {
                binding.ivSelectPeriod.rotation = 0f
                binding.ivTopSelectPeriod.rotation = 0f
            })
    }

    /**
     * The chart's state layout switches to EMPTY, and the chart and its title row are hidden.
     */
    fun hideChart() {
        binding.stateLayout.showState(StateLayout.EMPTY)
        binding.chart.isVisible = false
        binding.rvChartTitles.isVisible = false
    }
}
