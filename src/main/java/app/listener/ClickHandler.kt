/*
 * Handles clicks for many unrelated screens through one listener class, using an integer kind to
 * pick the branch and a target object that the branch casts to the type it needs. Each branch
 * reads only from target, never from the clicked view. It then navigates, opens or closes a
 * dialog, or calls into the target's presenter. Because the pairing of kind and target is fixed at
 * construction, a mismatched pair fails with a ClassCastException on the first click rather than
 * when the listener is created. Any kind outside 0 to 25 falls through to the last branch, which
 * expects a NewsSettingNewDialog.
 */
package app.listener

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarSelectFragment
import app.callback.ClickDispatcher2
import app.callback.LanguageUtils
import config.AppConfigHolder
import calendarrange.CalendarRangeHelper
import com.evretra.bls.market.detail.comment.adapter.CommentOptionClickListener
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.R
import com.evretra.bls.news.analysis.AnalysisMainFragment
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.telsaro.view.CalendarCallbacks
import com.evretra.bls.news.telsaro.view.TelsaRoFragment
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.news.flashlist.view.FlashPageListAdapter
import com.evretra.bls.news.flashmain.FlashMainFragment
import com.evretra.bls.news.flashshare.view.FlashShareActivity
import com.evretra.bls.news.newsmain.view.NewsMainFragment
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.news.widget.NewsSettingNewDialog
import com.evretra.bls.uilib.entity.market.MarketF10NewsDetailParamsBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.getString2
import com.evretra.bls.uilib.widget.CommonPageHeader
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.ItemAdapter
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter
import com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.lib.ui.dialog.CalendarDialog
import ct4.lib.ui.dialog.SelectTimeDialog
import ct4.module.login.authentication.open.success.AuthenticationSuccessFragment
import ct4.module.market.common.dialog.GroupListDialog
import app.module.mine.MineMainFragment
import ct4.module.mine.databinding.MineActivityEarlyWarningCreateBinding
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.messageCenter.MsgOptionPopup
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.bindemail.BindEmailActivity
import ct4.module.mine.trade.details.AccountActionDialog
import ct4.module.mine.trade.simulate.SimulateAccountActivity
import ct4.module.news.calendar.CalendarMainFragment
import ct4.module.news.databinding.NewsFragmentCalendarMianBinding
import ct4.module.news.dialog.FlashSettingDialog
import ct4.module.trading.analysis.BottomSheetSetup
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.analysis.chart.util.BriefBottomDialog
import ct4.module.trading.main.TradingMainFragment
import customer.CustomerServiceHelper
import java.util.Calendar
import android.view.View.OnClickListener

/**
 * Both properties are read-only, so each instance always runs the same branch against the same
 * object; callers must pass a target whose runtime type matches the cast in that kind's branch.
 */
class ClickHandler(val target: Any, val kind: Int) : OnClickListener {
    /**
     * The clicked view v is not read; all context comes from target.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kind 0 routes a news item, and the order of checks decides the page: language
                // support first, then analyst, announce, rating, mainType "108", then the generic
                // detail, so an analyst item that is also an announcement opens the analyst page.
                val bean = target as MarketNewsBean
                if (!LanguageUtils.isLanguageSupported(bean.langId)) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.news_language_not_support))
                } else if (bean.isAnalyst) {
                    PageJumpUtil.openNewsColumnAnalystDetail(bean.newsId)
                } else {
                    val announce = bean.isAnnounce
                    val router = SimpleRouter.Holder.instance
                    if (announce) {
                        if (bean.mainType == "108") {
                            val params = MarketF10NewsDetailParamsBean()
                            // The method path is the configured full path with the base URL cut
                            // out; for a configured value of baseUrl followed by "/a/detail" the
                            // stored path is "/a/detail", and if the base URL does not occur the
                            // path is kept whole.
                            params.setMethodPath(
                                AppConfigHolder.getInstance().config.api.announceDetailPath
                                    .replace(AppConfigHolder.getInstance().config.host.baseUrl, ""),
                            )
                            params.setId(bean.newsId)
                            params.setOneDetail(true)
                            val bundle = Bundle()
                            bundle.putSerializable("action_data", params)
                            // Both announcement branches use the same route key but send different
                            // bundles: a serialized params object under action_data here, or a
                            // boolean flag plus the id under action_tag in the else branch.
                            router.navigate(bundle, "MARKET_ANNOUNCE_DETAIL_ACTIVITY")
                        } else {
                            val newsId = bean.newsId
                            val bundle = Bundle()
                            bundle.putBoolean("action_flag", true)
                            bundle.putString("action_tag", newsId)
                            router.navigate(bundle, "MARKET_ANNOUNCE_DETAIL_ACTIVITY")
                        }
                    } else if (bean.isRating) {
                        if (bean.mainType == "108") {
                            val params = MarketF10NewsDetailParamsBean()
                            params.setMethodPath(
                                AppConfigHolder.getInstance().config.api.ratingDetailPath
                                    .replace(AppConfigHolder.getInstance().config.host.baseUrl, ""),
                            )
                            params.setId(bean.newsId)
                            params.setOneDetail(true)
                            params.setRating(true)
                            val bundle = Bundle()
                            bundle.putSerializable("action_data", params)
                            router.navigate(bundle, "MARKET_ANNOUNCE_DETAIL_ACTIVITY")
                        } else {
                            val newsId = bean.newsId
                            val bundle = Bundle()
                            bundle.putBoolean("action_flag", true)
                            bundle.putString("action_data", newsId)
                            router.navigate(bundle, "MARKET_RATING_DETAIL_ACTIVITY")
                        }
                    } else if (bean.mainType == "108") {
                        // Plain news with mainType "108" gets a params object without a method
                        // path, unlike the announce and rating cases.
                        val params = MarketF10NewsDetailParamsBean()
                        params.setId(bean.newsId)
                        params.setOneDetail(true)
                        val bundle = Bundle()
                        bundle.putSerializable("action_data", params)
                        router.navigate(bundle, "MK_NEWS_DETAIL_ACTIVITY")
                    } else {
                        val mainType = bean.mainType
                        val stockId = bean.stockId
                        val newsId = bean.newsId
                        // A fresh bean is built carrying only main type, stock id, news id and the
                        // one-detail flag, instead of passing the clicked bean on.
                        val detailBean = MarketNewsBean()
                        detailBean.setMainType(mainType)
                        detailBean.setStockId(stockId)
                        detailBean.setNewsId(newsId)
                        detailBean.setOneDetail(true)
                        PageJumpUtil.toNewsDetail(detailBean)
                    }
                }
            }

            1 -> {
                val fragment = target as AnalysisMainFragment
                // Kind 1 reuses whatever listener tvUnit already has, so the result is the same as
                // tapping that view.
                fragment.tvUnit.performClick()
            }

            2 -> {
                val activity = target as CalendarDateActivity
                // Kind 2 switches to tab index 1 and resets all three icons so that only the line
                // chart shows its selected drawable.
                activity.selectTab(1)
                activity.binding.ivBar.setImageResource(R.drawable.news_ic_chart_bar)
                activity.binding.ivLineChart.setImageResource(R.drawable.news_ic_chart_line_sel)
                activity.binding.ivDatalist.setImageResource(R.drawable.news_ic_chart_datalist)
            }

            3 -> {
                val fragment = target as TelsaRoFragment
                val hostActivity = fragment.mActivity
                val startTime = fragment.dateRange.startTime
                val endTime = fragment.dateRange.endTime
                // Kind 3 builds a start and end calendar dialog seeded with the fragment's current
                // date range.
                val calendarDialog = CalendarRangeHelper(hostActivity, fragment, startTime, endTime)
                calendarDialog.onDateSelected = CalendarCallbacks(fragment, 0)
                val titles = listOf(
                    getString2(com.evretra.bls.uilib.R.string.calendar_start_date),
                    getString2(com.evretra.bls.uilib.R.string.calendar_end_date),
                )
                val startFragment = calendarDialog.startFragment
                val endFragment = calendarDialog.endFragment
                val fragments = listOf(startFragment, endFragment)
                // An arguments bundle is created only when missing; an existing bundle is kept and
                // just its action_data entry is overwritten with the start time.
                if (startFragment.arguments == null) {
                    startFragment.arguments = Bundle()
                }
                startFragment.arguments?.putLong("action_data", startTime)
                if (endFragment.arguments == null) {
                    endFragment.arguments = Bundle()
                }
                endFragment.arguments?.putLong("action_data", endTime)
                calendarDialog.binding.vpCalendar.adapter = Viewpager2Adapter(fragment, fragments)
                // Swiping is turned off, so pages change only through the tabs, and a limit of 2
                // keeps both date pages created at once.
                calendarDialog.binding.vpCalendar.isUserInputEnabled = false
                calendarDialog.binding.vpCalendar.offscreenPageLimit = 2
                calendarDialog.binding.tvFinish.setOnClickListener(ClickDispatcher2(calendarDialog, 24))
                calendarDialog.binding.tvGoBackToday
                    .setOnClickListener(CommentOptionClickListener(5, fragments, calendarDialog))
                // Both pages share one select listener instance: confirming the start date moves
                // on to the end page.
                val selectListener = object : CalendarSelectFragment.OnCalendarListener {
                    override fun onCalendarConfirm() {
                        val pager = calendarDialog.binding.vpCalendar
                        // With two pages, confirming on page 0 selects tab 1; on page 1 the
                        // condition is false and nothing happens here.
                        if (pager.currentItem < fragments.size - 1) {
                            calendarDialog.binding.tlSelectCalendar.getTabAt(pager.currentItem + 1)?.select()
                        }
                    }
                }
                for (item in fragments) {
                    item.listener = selectListener
                }
                // The dialog's own tab listener is added before the mediator is attached, so it
                // also sees tab changes that confirmation makes.
                calendarDialog.binding.tlSelectCalendar.addOnTabSelectedListener(calendarDialog.tabSelectedListener)
                val tlSelectCalendar = calendarDialog.binding.tlSelectCalendar
                val vpCalendar = calendarDialog.binding.vpCalendar
                val tabStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text = titles[position] }
                // Tab titles are looked up by pager position, so position 0 shows the start date
                // title and 1 the end date title.
                TabLayoutMediator(tlSelectCalendar, vpCalendar, tabStrategy).attach()
                calendarDialog.binding.layoutRoot.setOnClickListener(ClickDispatcher(calendarDialog, 23))
                // setOnClickListener marks the view clickable even with a null listener, so taps
                // inside the content are consumed instead of reaching the layoutRoot listener.
                calendarDialog.binding.clRoot.setOnClickListener(null)
                // The non-null assertion throws if the helper has not created its dialog.
                calendarDialog.dialog!!.show()
            }

            // Kind 4 opens the share screen for the view holder's current item with the flag set
            // to false.
            4 -> FlashShareActivity.start((target as FlashPageListAdapter.NewsViewHolder).item, false)

            5 -> {
                val fragment = target as FlashMainFragment
                val currentItem = fragment.viewPager.currentItem
                // The current pager index must line up with the fragments list; if the current
                // page is neither a flash list nor a TelsaRoFragment, the click does nothing.
                if (fragment.fragments[currentItem] is FlashListFragment) {
                    // Only the first flash list page is asked to act
                    for (page in fragment.fragments) {
                        if (page is FlashListFragment) {
                            page.scrollToTop()
                            return
                        }
                    }
                    return
                }
                if (fragment.fragments[currentItem] is TelsaRoFragment) {
                    for (page in fragment.fragments) {
                        if (page is TelsaRoFragment) {
                            page.scrollToTop()
                            return
                        }
                    }
                }
            }

            // Kind 6 hands the back click to the header's static handler.
            6 -> CommonPageHeader.handleBackClick(target as CommonPageHeader)

            7 -> {
                val dialog = target as BaseInputDialog
                // Kind 7 passes the trimmed input text to the builder's confirm callback; with no
                // callback set, the click does nothing and the dialog stays open.
                val onConfirm = dialog.builder.onConfirm
                if (onConfirm != null) {
                    onConfirm.invoke(dialog, dialog.binding.tvContent.text.toString().trim())
                }
            }

            8 -> {
                val dialog = target as SelectTimeDialog
                // Kind 8 reports the chosen time as epoch milliseconds, and the dialog is
                // dismissed even when no listener is set.
                dialog.timeListener?.invoke(dialog.selectedTime.timeInMillis)
                dialog.dismiss()
            }

            9 -> {
                val fragment = target as AuthenticationSuccessFragment
                // Kind 9 closes the host activity; if the fragment is detached, activity is null
                // and nothing happens.
                fragment.activity?.finish()
            }

            10 -> {
                val fragment = target as GroupListDialog
                fragment.dismiss()
            }

            11 -> {
                val fragment = target as MineMainFragment
                // Kind 11 opens the transfer page only when all four checks pass: the account is
                // created, isReal is 1, accountStatus is 1 and accountNum is non-null; any null
                // field along the way skips it.
                if (fragment.accountInfo?.isCreate == true) {
                    if (fragment.accountInfo?.isReal == 1) {
                        if (fragment.accountInfo?.accountStatus == 1) {
                            if (fragment.accountInfo?.accountNum != null) {
                                aop.advice2.AppUtils.openTransferPage(fragment.accountInfo?.accountNum!!)
                            }
                        }
                    }
                }
            }

            12 -> {
                val activity = target as CreateEarlyWaringActivity
                (activity.binding!! as MineActivityEarlyWarningCreateBinding).cbSystem.performClick()
            }

            13 -> {
                val popup = target as MsgOptionPopup
                // Kind 13 deletes the message through the popup.
                popup.deleteMessage()
            }

            14 -> {
                val activity = target as AccountSecurityActivity
                // Kind 14 asks the presenter to load the account security data again.
                activity.presenter.loadData()
            }

            15 -> {
                val activity = target as BindEmailActivity
                // Kind 15 closes the bind email screen.
                activity.finish()
            }

            16 -> {
                val dialog = target as AccountActionDialog
                // Kind 16 only closes the account action dialog.
                dialog.dismiss()
            }

            17 -> {
                val activity = target as SimulateAccountActivity
                // Kind 17 opens customer service from the simulated account screen.
                CustomerServiceHelper.open(activity)
            }

            18 -> {
                val fragment = target as CalendarMainFragment
                val context = fragment.requireContext()
                val binding = fragment.binding
                // Kind 18 starts the dialog on the day the calendar view currently shows, or on
                // the current time when it has none.
                val curCalendar = binding.vCalendarDay.getCurCalendar() ?: Calendar.getInstance()
                val calendarDialog = CalendarDialog(context, curCalendar!!)
                // The chosen date is passed back to the fragment through its own select listener.
                calendarDialog.onDateSelected = CalendarMainFragment.CalendarSelectListener(fragment)
                calendarDialog.show()
            }

            19 -> {
                // Kind 19 only closes the flash settings dialog.
                val fragment = target as FlashSettingDialog
                fragment.dismiss()
            }

            20 -> {
                val fragment = target as TradingMainFragment
                // Kind 20 shows the brief bottom sheet only when the analysis fragment value is
                // set; a null value means no sheet.
                val value = fragment.analysisFragment.value as TradingAnalysisFragment?
                if (value != null) {
                    val context = value.requireContext()
                    val setup = BottomSheetSetup(value)
                    BriefBottomDialog(context, setup).show()
                }
            }

            // Kind 21 asks the detail presenter to refresh.
            21 -> (target as CalendarDetailActivity).presenter.refresh()

            // Kind 22 forwards a like click to the video summary presenter.
            22 -> (target as VideoSummaryFragment).presenter.v2pClickLike()

            23 -> {
                target as ItemAdapter.ItemViewHolder
                // No item click handler exists here, so a click always fails
                throw NullPointerException()
            }

            24 -> {
                val fragment = target as NewsMainFragment
                val newsTab = fragment.childFragmentManager.findFragmentByTag("TAB_NEWS")
                if (newsTab != null) {
                    newsTab as FlashListFragment
                }
                val childFragmentManager = fragment.childFragmentManager
                // Kind 24 adds the market fragment once under the tag "TAB_MARKET" and on later
                // clicks finds it by that tag and shows it, so repeated clicks never add a second
                // copy.
                val marketTab = childFragmentManager.findFragmentByTag("TAB_MARKET")
                val transaction = childFragmentManager.beginTransaction()
                if (marketTab == null) {
                    val marketFragment = PageJumpUtil.getFragmentByTag("MARKET_RECOMMEND_FRAGMENT_KEY")
                    // commit is asynchronous, so the fragment attaches after this method returns,
                    // while the container visibility below changes at once.
                    transaction.add(R.id.fl_market, marketFragment, "TAB_MARKET").commit()
                } else {
                    transaction.show(marketTab).commit()
                }
                // The news container is hidden before the market container is shown and animated
                // in its place.
                fragment.newsContainer.visibility = View.GONE
                fragment.marketContainer.visibility = View.VISIBLE
                // Slide the market panel up from the bottom
                val animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                )
                // The set slides the market container from one full own height below its place up
                // to its resting position, over 200 ms.
                val set = AnimationSet(false)
                set.addAnimation(animation)
                set.duration = 200L
                fragment.marketContainer.startAnimation(set)
            }

            // Kind 25 treats target as a plain String and passes it on to open a web detail page.
            25 -> WhetherShowLinkHelper.toWebDetail(target as String)

            else -> NewsSettingNewDialog.handleSettingClick(target as NewsSettingNewDialog)
        }
    }
}
