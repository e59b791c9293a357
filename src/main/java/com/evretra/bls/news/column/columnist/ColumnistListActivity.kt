/*
 * Hosts two column-author lists, a writer list and a ranking list, in one container and switches
 * between them with a tab indicator. initViews builds the action bar, the tab titles and both
 * fragments, then shows the writer list first. Tab clicks go to selectTab, which only swaps
 * visibility and never replaces a fragment, so each list keeps the data it has loaded. The
 * activity has no presenter of its own.
 */
package com.evretra.bls.news.column.columnist

import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.ActivityColumnistDetailBinding
import com.evretra.bls.uilib.base.BaseBindingActivity
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder

import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils

import ct4.common.simpleRouter.Route

import indicator.IndicatorHelper

import app.mvp.Presenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import v4.TabTitleAdapter

@Route(key = "NEWS_COLUMNIST_ACTIVITY", type = 0)
class ColumnistListActivity : BaseBindingActivity<ViewBinding>() {
    /**
     * initViews replaces this with a helper bound to the indicator container, and selectTab
     * updates it on every click.
     */
    @JvmField
    var indicatorHelper: IndicatorHelper = IndicatorHelper()
    /**
     * Tab titles in display order. Index 0 is the writer list and index 1 the ranking list,
     * matching selectTab.
     */
    @JvmField
    val indicatorTypes: ArrayList<IndicatorTypeBean> = ArrayList()
    /**
     * These instances are placeholders; initViews replaces both with fragments built from their
     * route keys, or with the ones restored after recreation.
     */
    @JvmField
    var writerFragment: BaseFragment = WriterListFragment()
    @JvmField
    var rankingFragment: BaseFragment = AnalystRankingListFragment()

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityColumnistDetailBinding.inflate(inflater, null, false)
    }

    override fun initViews() {
        // These casts hold because createBinding always inflates ActivityColumnistDetailBinding.
        val actionBar = ActionBarBuilder(this, (binding as ActivityColumnistDetailBinding).flActionbar, false)
        actionBar.titleView.text = StringUtils.getString(R.string.web_opinion_authorList)
        actionBar.build()

        indicatorHelper = IndicatorHelper().apply { indicatorList.add((binding as ActivityColumnistDetailBinding).indicatorContainer) }
        indicatorTypes.add(IndicatorTypeBean(ResourceUtils.getString(R.string.column_attention_authors)))
        indicatorTypes.add(IndicatorTypeBean(ResourceUtils.getString(R.string.web_opinion_author_rank)))

        // After recreation the fragment manager already holds both lists under these tags, which
        // equal their route keys. Looking them up first keeps the restored instances in place of
        // the placeholders.
        val restoredWriter = supportFragmentManager.findFragmentByTag("NEWS_COLUMNIST_WRITER_FRAGMENT") as? BaseFragment
        val restoredRanking = supportFragmentManager.findFragmentByTag("NEWS_COLUMNIST_RANKING_FRAGMENT") as? BaseFragment
        writerFragment = restoredWriter ?: PageJumpUtil.getFragmentByTag("NEWS_COLUMNIST_WRITER_FRAGMENT")
        rankingFragment = restoredRanking ?: PageJumpUtil.getFragmentByTag("NEWS_COLUMNIST_RANKING_FRAGMENT")

        val transaction = supportFragmentManager.beginTransaction()
        // Only newly built fragments are added, so a recreated activity never puts a second copy
        // of a list into the container.
        if (restoredWriter == null) {
            transaction.add((binding as ActivityColumnistDetailBinding).flContainer.id, writerFragment, "NEWS_COLUMNIST_WRITER_FRAGMENT")
        }
        if (restoredRanking == null) {
            transaction.add((binding as ActivityColumnistDetailBinding).flContainer.id, rankingFragment, "NEWS_COLUMNIST_RANKING_FRAGMENT")
        }
        // The writer list starts out visible, matching the first tab.
        transaction.show(writerFragment)
        transaction.hide(rankingFragment)
        transaction.commit()

        val magicIndicator = CommonNavigator(this)
        magicIndicator.isSkimOver = true
        // Each tab click passes its position to selectTab.
        val adapter = TabTitleAdapter(indicatorTypes) { index -> selectTab(index) }
        magicIndicator.adapter = adapter
        (binding as ActivityColumnistDetailBinding).indicatorContainer.navigator = magicIndicator

    }

    override fun afterCreate() {
    }

    /** Shows the tab's list (0 writers, 1 ranking) and hides the other; the indicator follows. */
    private fun selectTab(index: Int) {
        // Any index other than 0 falls to the ranking branch.
        indicatorHelper.handlePageSelected(index)
        val transaction = supportFragmentManager.beginTransaction()
        if (index == 0) {
            transaction.show(writerFragment).hide(rankingFragment)
        } else {
            transaction.show(rankingFragment).hide(writerFragment)
        }
        transaction.commit()
    }

    override fun getPresenter(): Presenter? {
        return null
    }
}
