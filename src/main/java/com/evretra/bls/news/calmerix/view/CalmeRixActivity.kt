/*
 * Stock-split detail screen with swipe-back. bindViews reads the jump info from the intent extras,
 * hands it to the presenter and wires up the controls. It also sets up a sticky date header, the
 * history list and the period-picker buttons, and attaches the data-impact fragment. initDate asks
 * the presenter's model for the split detail, then copies the fragment's selected period into both
 * period labels. showPeriodPicker opens that fragment's period dialog, anchored to whichever label
 * is visible.
 */
package com.evretra.bls.news.calmerix.view

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.evretra.bls.news.evritro.contract.ICalendarDetailDataImpact
import app.click.ClickListener
import com.evretra.bls.news.flashlist.view.DelegatingClickListener
import click.IndexedClickListener
import app.click.ViewClickDispatcher
import app.listener.ClickDispatcher
import app.mvp.Presenter
import app.calmerix.presenter.CalmeRixPresenter

import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.view.CalendarDetailDataImpactFragment
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.news.calmerix.model.CalmeRixDetail
import com.evretra.bls.news.databinding.NewsActivityCalmeRixBinding
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.entity.BaseStockBean
import com.evretra.bls.uilib.entity.calendar.CalmeRixJumpInfo

import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.StateLayout

@Route(key = "news_calendar_stock_activity", type = 0)
class CalmeRixActivity: BaseSwipeBackActivity(), ICalendarDetailDataImpact.IActivityContact {

    companion object{
        const val DEFAULT_INDEX = 0
    }
    override fun getLayoutId(): Int {
        return R.layout.news_activity_calme_rix
    }

    val presenter = CalmeRixPresenter(this)

    val historyAdapter = CalendarHistoryAdapter(this)

    fun getPageType(): Int {
        return 0
    }

    override fun obtainPresenter(): Presenter {
        return presenter
    }

    lateinit var binding: NewsActivityCalmeRixBinding
    lateinit var info: CalmeRixJumpInfo

    override fun bindViews(container: View, extra: Any?) {
        // The container must be a ViewGroup whose first child is the root of this layout, or the
        // cast or bind fails.
        binding = NewsActivityCalmeRixBinding.bind((container as android.view.ViewGroup).getChildAt(0))
        binding.ivBack.setOnClickListener(ViewClickDispatcher(this, 4))
        binding.ivShare.setOnClickListener(ClickListener(this, 3))
        // Without extras, the method returns here. info and stateLayout then stay unset, no
        // fragment is added and no detail is requested.
        val extras = intent.extras ?: return
        val actionData = extras.getSerializable("action_data")
        // Throws if "action_data" is missing or is not a CalmeRixJumpInfo.
        info = actionData as CalmeRixJumpInfo
        presenter.calmeRixJumpInfo = info

        // The block passed to the wrapper calls initDate again, so whenever StateLayout runs it,
        // the detail request and the label update are repeated.
        stateLayout = StateLayout.wrap(binding.nsvRoot){
            initDate()
        }

        // Shows the sticky header once the scroll reaches the top block's height. For example,
        // with clTop at 300px, scrollY 299 hides it and 300 shows it.
        binding.nsvRoot.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            binding.clTopDateTitle.visibility = if(scrollY < binding.clTop.height) View.GONE else View.VISIBLE
        }

        // The adapter is attached only while no layout manager exists, so calling bindViews again
        // keeps the current adapter.
        if(binding.rvList.layoutManager == null){
            binding.rvList.layoutManager = LinearLayoutManager(this)
            binding.rvList.adapter = historyAdapter
        }

        binding.tvSelectPeriod.setOnClickListener(IndexedClickListener(this, 4))
        binding.ivSelectPeriod.setOnClickListener(IndexedClickListener(this, 4))
        binding.tvTopSelectPeriod.setOnClickListener(CalendarDateClickListener(this, 2))
        binding.ivTopSelectPeriod.setOnClickListener(ClickDispatcher(this, 2))

        dataImpactFragment = supportFragmentManager.findFragmentById(R.id.fcv_data_impact) as? CalendarDetailDataImpactFragment
        // A new fragment is added only when none was restored into the container.
        if (dataImpactFragment == null) {
            dataImpactFragment = CalendarDetailDataImpactFragment.newInstance(3,
                symbol = info.symbol,
                marketType = info.marketType,
                stockId = info.stockId,
                mainType = info.mainType,
                releasedDate = info.releasedDate)
            supportFragmentManager.beginTransaction().setReorderingAllowed(true)
                .add(R.id.fcv_data_impact, dataImpactFragment!!).commit()
        }

        initDate()
    }

    lateinit var stateLayout: StateLayout

    fun initDate() {
        // The detail is requested only when both id and mainType are non-null. The period labels
        // are still refreshed either way.
        val id = presenter.calmeRixJumpInfo.id
        if (id != null) {
            val mainType = presenter.calmeRixJumpInfo.mainType
            if (mainType != null) {
                presenter.model.p2mGetSplitSharesDetail(id, mainType)
            }
        }

        // Waits until the activity is resumed. If the fragment or its presenter is missing, both
        // labels are set to null text.
        lifecycleScope.launchWhenResumed {
            this@CalmeRixActivity.binding.tvSelectPeriod.text = this@CalmeRixActivity.dataImpactFragment?.presenter?.getSelectedPeriod()?.text
            binding.tvTopSelectPeriod.text = dataImpactFragment?.presenter?.getSelectedPeriod()?.text
        }
    }

    fun onStockListLoaded(stocks: List<BaseStockBean>) {
    }

    override fun onBackAction(): Boolean {
        // Returns false on both paths. The base back handling runs only when the back action is
        // not intercepted.
        if(isBackIntercepted()) return false
        super.onBackAction()
        return false
    }

    var stockDetail: CalmeRixDetail? = null
    var dataImpactFragment: CalendarDetailDataImpactFragment?  = null

    fun showPeriodPicker(){
        // Both arrows flip while the picker is open. The first callback passed below turns them
        // back to 0.
        binding.ivSelectPeriod.rotation = 180f
        binding.ivTopSelectPeriod.rotation = 180f
        dataImpactFragment?.let {
            // Anchors the dialog to the sticky header's label when that header is showing, and to
            // the inline label otherwise.
            val anchorView = if(binding.clTopDateTitle.visibility == View.VISIBLE) binding.tvTopSelectPeriod else binding.tvSelectPeriod
            it.showPeriodDialog(anchorView, {
                binding.ivSelectPeriod.rotation = 0f
                binding.ivTopSelectPeriod.rotation = 0f
            }){selectText->
                binding.tvSelectPeriod.text = selectText.text
                binding.tvTopSelectPeriod.text = selectText.text
            }
        }
    }

    /**
     * Builds a new list of three fixed options on each call, always in the same order.
     */
    override fun getPeriodOptions(): List<CalendarPeriodBean> {
        return listOf(
            CalendarPeriodBean(2, 3),
            CalendarPeriodBean(2, 5),
            CalendarPeriodBean(2, 10)
        )
    }
}
