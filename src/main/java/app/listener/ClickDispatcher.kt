/*
 * Routes clicks from many unrelated screens through one View.OnClickListener: onClick switches on
 * kind, casts target to the type that branch expects and calls into it. Because of this, a kind
 * and target must be created as a matching pair, and a mismatched pair fails with a
 * ClassCastException at click time. Most branches make one call, such as dismiss, finish, refresh
 * or navigation. The longer ones step a sort order, toggle which tag type is expanded, and swap an
 * emoji panel against the soft keyboard. The class keeps no state beyond its two constructor
 * values, so the branches work on state held by the target or reachable from it.
 */
package app.listener

import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.news.calendartab.filterdetail.CalendarFilterDetailDialog
import com.evretra.bls.news.columndetails.AnalystDetailsActivity
import com.evretra.bls.news.flashlist.view.FlashListAdapter
import com.evretra.bls.news.flashmain.FlashMainFragment
import com.evretra.bls.news.newstagset.view.NewsTagTypeAdapter
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.MultiTaskRunnable
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.voice.floatview.VoiceFloatViewClickEvent
import com.evretra.bls.uilib.widget.TwoTextWithActionView
import com.evretra.bls.uilib.widget.bottomsheetdialog.SingleTextviewBottomSheet
import com.evretra.bls.uilib.widget.dialog.SMSInvalidTipsDialog
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarDateComponent
import com.evretra.bls.uilib.widget.expression.chatinput.view.BaseInputFragment
import com.evretra.bls.uilib.widget.expression.view.EmojiFragment
import com.galvenia.common.utils.ResourceUtils
import com.evretra.bls.uilib.entity.FlashBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.AccountNotAvailableDialog
import ct4.lib.ui.dialog.CalendarDialog
import ct4.module.login.authentication.open.success.AuthenticationSuccessFragment
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.GroupListDialog
import ct4.module.market.databinding.MarketFragmentHoldingOrderBinding
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import app.callback.LanguageUtils
import app.support.AppUtils
import ixrevik.IxreVikWindow
import java.util.Objects

// Click listener shared by many views: kind selects the action, target is the object it acts on.
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {
    /**
     * The clicked view is ignored and all context comes from target, so one instance can be
     * attached to any view. Any kind outside 0 to 19, including negatives, falls to the else
     * branch and treats target as a BaseInputFragment.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The news item opens only when its language id, converted with toInt(), is
                // accepted by LanguageUtils; otherwise a toast is shown and nothing navigates.
                val bean = target as MarketNewsBean
                if (LanguageUtils.matchesLanguageId(bean.langId.toInt()))
                {
                    // isOneDetail is set on the bean before it is handed to PageJumpUtil, so the
                    // opened page receives the flag together with the object.
                    bean.isOneDetail = true
                    PageJumpUtil.openMarketNewsFromObject(bean)
                } else
                    ToastUtils.show(ResourceUtils.getString(R.string.news_language_not_support))
            }
            1 -> {
                val it = target as CalendarDateActivity
                it.updateChartIcons()
            }
            2 -> {
                val it = target as CalmeRixActivity
                it.showPeriodPicker()
            }
            3 -> {
                val it = target as CalendarFilterDetailDialog
                // hostView is read into a local so the null check and the invoke see the same
                // value; when it is null the click does nothing, otherwise the callback receives
                // the adapter's current items.
                val callback = it.hostView
                if (callback != null) {
                    callback.invoke(it.adapter.items)
                }
            }
            4 -> {
                val it = target as AnalystDetailsActivity
                it.onBackPressed()
            }
            5 -> {
                target as FlashListAdapter.NewsViewHolder
                // this click always ends in a NullPointerException
                throw NullPointerException()
            }
            6 -> {
                val it = target as FlashMainFragment
                FlashMainFragment.performSearchClick(it)
            }
            7 -> {
                target as TwoTextWithActionView
            }
            8 -> {
                val it = target as AccountNotAvailableDialog
                it.dismiss()
            }
            9 -> {
                val it = target as CalendarDialog
                it.dismiss()
            }
            10 -> {
                val it = target as AuthenticationSuccessFragment
                // activity is null once the fragment is detached, and in that case the click is
                // ignored.
                val activity = it.activity
                if (activity != null) {
                    activity.finish()
                }
            }
            11 -> {
                val it = target as GroupListDialog
                val adapter = it.groupRvAdapter
                val selectedGroup = (adapter.items as Iterable<*>).firstOrNull { group ->
                    (group as WatchlistGroup).groupId == adapter.selectedGroupId
                }
                if (selectedGroup != null) {
                    throw NullPointerException()
                }
            }
            12 -> {
                val it = target as HoldingOrderListFragment
                // currentPage cycles through 0, 1 and 2; for example, from 2 the result is (2 + 1)
                // % 3 = 0, which wraps back to the default order.
                it.currentPage = (it.currentPage + 1) % 3
                val presenter = it.presenter
                // The presenter gets the new sort type before reload, so the reloaded list uses
                // the new order.
                presenter.sortType = it.currentPage
                presenter.reload()
                // The icon follows the new state: 0 shows the default icon, 1 shows the sort icon
                // upright, and 2 shows the same icon turned 180 degrees. Rotation is reset to 0 in
                // states 0 and 1 so the turn from state 2 does not carry over.
                when (it.currentPage) {
                    0 -> {
                        val bindingLocal = it.binding as MarketFragmentHoldingOrderBinding
                        bindingLocal.sortIconImage.setImageResource(ct4.lib.ui.R.drawable.trading_ic_sort_default)
                        bindingLocal.sortIconImage.setRotation(0F)
                    }

                    1 -> {
                        val bindingLocal = it.binding as MarketFragmentHoldingOrderBinding
                        bindingLocal.sortIconImage.setImageResource(ct4.lib.ui.R.drawable.trading_ic_sort)
                        bindingLocal.sortIconImage.setRotation(0F)
                    }

                    2 -> {
                        val bindingLocal = it.binding as MarketFragmentHoldingOrderBinding
                        bindingLocal.sortIconImage.setImageResource(ct4.lib.ui.R.drawable.trading_ic_sort)
                        bindingLocal.sortIconImage.setRotation(180F)
                    }
                }
            }
            13 -> {
                val originData = target as FlashBean
                val calendarBean = originData.getCalendarBean()
                // When the bean has no calendar data, the action_data extra is still put but with
                // a null value, so the calendar date screen opens without action data.
                RouteBuilder("CALENDAR_DATE_ACTIVITY").apply { putExtra(if (calendarBean != null) AppUtils.toJsonString(calendarBean) else null, "action_data") }.navigate()
            }
            14 -> {
                val it = target as IxreVikWindow
                // The window does not call a handler directly; instead it posts to the default
                // EventBus, so any subscriber for VoiceFloatViewClickEvent receives the window's
                // voiceBean.
                org.greenrobot.eventbus.EventBus.getDefault().post(VoiceFloatViewClickEvent(it.voiceBean))
            }
            15 -> {
                val it = target as SingleTextviewBottomSheet
                it.dismiss()
            }
            16 -> {
                val it = target as SMSInvalidTipsDialog
                it.dismiss()
            }
            17 -> {
                val it = target as CalendarDateComponent
                it.refresh()
            }
            18 -> {
                val holder = target as NewsTagTypeAdapter.TagItemHolder
                val outer = holder.outer
                val tagBean = holder.tagBean
                val helper = outer.helper
                val activity = helper.activity
                // Clicking the expanded tag collapses it, and the whole adapter is refreshed
                // rather than a single item.
                if (tagBean.isExpand) {
                    tagBean.isExpand = false
                    activity.tagTypeAdapter.notifyDataSetChanged()
                } else {
                    // only one tag type stays expanded at a time
                    for (i in 0 until helper.tagTypeList.size) {
                        helper.tagTypeList[i].isExpand = false
                    }
                    tagBean.isExpand = true
                    val indexOf = helper.tagTypeList.indexOf(tagBean)
                    // indexOf returns -1 when the bean is not in the list, so position falls back
                    // to 0 and the scroll goes to the first item.
                    val position = if (indexOf == -1) 0 else indexOf
                    // The app bar is collapsed and the adapter refreshed before scrolling; offset
                    // 0 then puts the expanded item at the top edge of the list.
                    activity.appBarLayout.setExpanded(false)
                    activity.tagTypeAdapter.notifyDataSetChanged()
                    val layoutManager = activity.binding.rvTagType.layoutManager
                    // requireNonNull throws a NullPointerException if the RecyclerView has no
                    // layout manager, and the cast that follows assumes it is a
                    // LinearLayoutManager.
                    Objects.requireNonNull(layoutManager)
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            }
            19 -> {
                val originData = target as com.evretra.bls.uilib.entity.FlashBean
                val newsId = originData.getNewsId()
                // Only the news id is taken from the bean and handed to
                // WhetherShowLinkHelper.toOfficialDetail.
                WhetherShowLinkHelper.toOfficialDetail(newsId)
            }
            else -> {
                val it = target as BaseInputFragment
                // The flag is flipped and the old value is kept. The button shows the keyboard
                // icon when the panel is about to appear (old value false) and the expression icon
                // when it is about to hide.
                val wasEmojiShown = it.emojiShown
                it.emojiShown = !wasEmojiShown
                val expressionView = it.expressionButton
                expressionView?.setImageResource(if (!wasEmojiShown) com.evretra.bls.uilib.R.drawable.ic_keyboard else com.evretra.bls.uilib.R.drawable.ic_expression)
                if (it.emojiShown) {
                    var emojiFragment = it.emojiFragment
                    // EmojiFragment is created lazily on the first show and stored on the
                    // fragment. Later toggles reuse it with show and hide instead of adding it
                    // again, and it goes into the container whose id comes from actionView.
                    if (emojiFragment == null) {
                        emojiFragment = EmojiFragment()
                        it.emojiFragment = emojiFragment
                        if (!emojiFragment.isAdded()) {
                            it.getChildFragmentManager().beginTransaction()
                                .add(it.actionView.getId(), emojiFragment)
                                .commit()
                        }
                    } else if (emojiFragment.isHidden()) {
                        // An existing hidden panel is shown again; an already visible one is left
                        // as it is.
                        it.getChildFragmentManager().beginTransaction().show(emojiFragment)
                            .commit()
                    }
                    // the emoji panel takes the place of the soft keyboard
                    val keyboardHelper = it.keyboardHelper
                    val clickExpression = it.clickExpression
                    keyboardHelper.isEmojiShown = true
                    // A keyboardHeight above 0 means a keyboard height is known: an open keyboard
                    // is then hidden through InputMethodManager and keyboardVisible is cleared.
                    // With no known height, showEmojiPanel is called directly unless
                    // clickExpression is set.
                    if (keyboardHelper.keyboardHeight > 0) {
                        if (keyboardHelper.keyboardVisible) {
                            keyboardHelper.keyboardVisible = false
                            (keyboardHelper.context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(
                                keyboardHelper.inputView.windowToken,
                                0
                            )
                        }
                    } else {
                        if (!clickExpression) {
                            keyboardHelper.showEmojiPanel()
                        }
                    }
                } else {
                    val emojiFragment = it.emojiFragment
                    // The panel is hidden only if it exists and is visible; if it was never
                    // created there is nothing to hide.
                    if (emojiFragment != null && !emojiFragment.isHidden()) {
                        it.getChildFragmentManager().beginTransaction().hide(emojiFragment)
                            .commit()
                    }
                    // bring the soft keyboard back after a short delay
                    val keyboardHelper = it.keyboardHelper
                    keyboardHelper.isEmojiShown = false
                    // keyboardVisible is set to true at once, while the runnable built with the
                    // helper's context and input view runs 200 ms later on the Handler of the
                    // clicking thread.
                    keyboardHelper.keyboardVisible = true
                    Handler().postDelayed(MultiTaskRunnable(0, keyboardHelper.context, keyboardHelper.inputView), 200)
                }
            }
        }
    }
}
