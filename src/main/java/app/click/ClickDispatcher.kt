/*
 * Routes a click to one of many screens, dialogs, views and view holders, chosen by an integer
 * action code fixed at construction. Each branch casts the owner to the type it expects and calls
 * one of that type's members. Those calls dismiss or finish a screen, step a calendar month,
 * toggle verification inputs, request notification permission, change the theme, or throttle a
 * wrapped listener. The caller must pair each owner with the right code, because a mismatched
 * owner makes the cast throw ClassCastException on click. The only state shared between clicks is
 * the ClickGuard timestamp used by action 26.
 */
package app.click

import android.os.SystemClock
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.news.databinding.NewsItemHeadlinesBinding
import com.evretra.bls.news.homenewslist.view.MainNewsListFragment
import com.evretra.bls.news.mergeCalendarList.view.MergeCalendarListAdapter
import com.evretra.bls.news.widget.calendarfilter.CalendarFilterNewDialog
import com.evretra.bls.uilib.ad.widget.AdFloatView
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.widget.statelayout.StateLayout2
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment
import com.google.android.material.search.SearchView
import ct4.common.BaseApplication
import ct4.common.helper.ThemeHelper
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.widget.calendar.CalendarDateView
import app.lib.ui.widget.input.ClearInputView
import ct4.module.login.R
import ct4.module.login.authentication.input.AuthenticationInputActivity
import ct4.module.login.guide.BiometricAuthGuideActivity
import ct4.module.login.setpwd.PasswordSettingActivity
import ct4.module.main.splash.GuideActivity
import ct4.module.market.common.dialog.RemoveWatchlistDialog
import ct4.module.market.details.MarketDetailsActivity
import ct4.module.market.watchlist.holding.HoldingMainFragment
import ct4.module.mine.setting.pushsetting.PermissionCallback
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.setting.theme.ThemeSettingActivity
import ct4.module.mine.widget.UpDownColorSettingView
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.trading.detail.OrderDetailDialog
import ct4.module.trading.revise.view.ChoiceListener
import ct4.module.trading.revise.view.TradePendingReviseDialog
import drawable.ClickGuard
import permission.PermissionRequest2
import java.util.Calendar

/**
 * owner is the object the click acts on and action selects the branch. Both are fixed for the
 * listener's lifetime, so each owner and behaviour needs its own instance.
 */
class ClickDispatcher(
    val owner: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Codes 0 through 26 each have their own branch. Any other value falls to the else branch,
        // which expects a CalendarFilterNewDialog.
        when (action) {
            1 -> {
                (owner as AllCommentFragment).dismiss()
            }
            3 -> {
                (owner as CalendarDividendActivity).showPeriodPicker()
            }
            // Forwards the click to the headline item's tvMore view, so the row reacts as if that
            // label had been tapped and runs tvMore's own listener.
            4 -> {
                ((owner as BindingAdapter.BindingViewHolder<*>).binding as NewsItemHeadlinesBinding).tvMore.performClick()
            }
            5 -> {
                (owner as MainNewsListFragment).clickSearch()
            }
            6 -> {
                (owner as MergeCalendarListAdapter.DataViewHolder).let { holder ->
                    holder.adapter.presenter.v2pOnClickRemind(holder.data)
                }
            }
            7 -> {
                (owner as StateLayout2).run { onClickAction?.invoke() }
            }
            8 -> {
                // The material SearchView's own button click; the library now handles it itself.
                owner as SearchView
            }
            9 -> {
                (owner as AddWayDialog).dismiss()
                // Picks the first configured entry whose type is 2. If none matches or its url is
                // null, the dialog still closes but nothing is opened.
                val url = TradeAccountHelper.openUrlConfigs.firstOrNull { it.type == 2 }?.url
                if (url != null) {
                    // The URL is handed to the route as an extra before navigating.
                    RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(url, "common_data_key") }.navigate()
                }
            }
            10 -> {
                (owner as CalendarDateView).run {
                    // Calendar.add carries into the year, so going back from month 0 lands on
                    // month 11 of the previous year.
                    calendar.add(Calendar.MONTH, -1)
                    // The adapter is refilled from the changed calendar before the title is
                    // refreshed, so both show the same month. A null adapter skips the refill but
                    // the title still updates.
                    adapter?.fillMonth(calendar)
                    updateTitle()
                }
            }
            11 -> {
                (owner as ClearInputView).setText("")
            }
            12 -> {
                (owner as AuthenticationInputActivity).let { activity ->
                    activity.binding!!.llOtherVerify.isVisible = !activity.binding!!.llOtherVerify.isVisible
                    // Both panels are flipped, and tvInputTypeGoogle then copies the Google
                    // panel's new visibility.
                    activity.binding!!.llGoogleVerify.isVisible = !activity.binding!!.llGoogleVerify.isVisible
                    activity.binding!!.tvInputTypeGoogle.isVisible = activity.binding!!.llGoogleVerify.isVisible

                    // When the Google panel has just become visible, the label offers switching
                    // back to the account's email or phone method.
                    if (activity.binding!!.llGoogleVerify.isVisible) {
                        // 4 = email, 5 = phone; other types leave the label unchanged
                        when (activity.verifyType) {
                            4 -> activity.binding!!.tvInputType.text = activity.getString(R.string.login_switch_email_verify)
                            5 -> activity.binding!!.tvInputType.text = activity.getString(R.string.login_switch_phone_verify)
                        }
                    } else {
                        // Clicking the code field's end view runs that view's own handler before
                        // the label changes to offer Google verification.
                        activity.binding!!.etCode.end.performClick()
                        activity.binding!!.tvInputType.text = activity.getString(R.string.login_switch_google_verify)
                    }
                }
            }
            13 -> {
                (owner as BiometricAuthGuideActivity).finish()
            }
            14 -> {
                (owner as PasswordSettingActivity).finish()
            }
            15 -> {
                (owner as RemoveWatchlistDialog).dismiss()
            }
            16 -> {
                (owner as MarketDetailsActivity)
            }
            17 -> {
                (owner as HoldingMainFragment).binding!!.viewpager2.currentItem = 0
            }
            18 -> {
                (owner as PushSettingActivity).binding!!.apply {
                    // When the switch is on but system notifications are disabled, nothing is
                    // saved yet: POST_NOTIFICATIONS is requested and PermissionCallback handles
                    // the outcome.
                    if (systemNotification.switchView.isChecked) {
                        if (!NotificationManagerCompat.from(BaseApplication.get()).areNotificationsEnabled()) {
                            val request = PermissionRequest2(owner)
                            request.addPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                            request.request(PermissionCallback(owner))
                        } else {
                            // The saved flag is set before all switches are enabled.
                            owner.saveSystemNotificationSwitch(true)
                            owner.enableAllSwitches()
                        }
                    } else {
                        // Turning the switch off only saves false and leaves the other switches as
                        // they are.
                        owner.saveSystemNotificationSwitch(false)
                    }
                }
            }
            19 -> {
                (owner as UpDownColorSettingView).performClick()
            }
            20 -> {
                (owner as CalendarSettingDialog).run {
                    // The dialog is dismissed first, then resetAction runs only if it is set.
                    dismiss()
                    resetAction?.invoke()
                }
            }
            21 -> {
                owner as OrderDetailDialog
                throw NullPointerException()
            }
            22 -> {
                (owner as TradePendingReviseDialog).apply {
                    // context is null once the fragment is detached, and this check keeps
                    // requireContext from throwing.
                    if (context != null) {
                        SingleChoiceListDialog(
                            requireContext(),
                            getString(ct4.module.trading.R.string.trading_order_expiration_time),
                            expirationOptions,
                            expirationIndex,
                            ChoiceListener(owner)
                        ).show()
                    }
                }
            }
            23 -> {
                (owner as VideoCommentFragment).presenter.v2pClickCommentVideo()
            }
            24 -> {
                (owner as GuideActivity).saveSettingsAndGoHome()
            }
            25 -> {
                (owner as ThemeSettingActivity).let { activity ->
                    ThemeHelper.setThemeMode(1)
                    // Theme mode 1 is stored through ThemeHelper first and then applied to the
                    // activity's selection state.
                    activity.applyThemeSelection(1)
                }
            }
            26 -> {
                // Ignores clicks that come within 500 ms of the last accepted one
                val listener = owner as View.OnClickListener
                // elapsedRealtime is monotonic, so changing the wall clock does not disturb the
                // throttle.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // Example: with a click accepted at 1000 ms, a click at 1400 ms gives 400, which
                // is not over 500, so it is dropped. A click at 1501 ms gives 501 and is passed
                // through.
                if (elapsedRealtime - ClickGuard.lastClickTime > 500) {
                    // The timestamp lives in ClickGuard, so every dispatcher using action 26
                    // shares one window. A click accepted by one blocks the others for 500 ms.
                    ClickGuard.lastClickTime = elapsedRealtime
                    listener.onClick(v)
                }
            }
            0 -> {
                (owner as AdFloatView).let { view ->
                    view.visibility = View.GONE
                    // Copying closeListener into a local lets the null check smart-cast it for the
                    // call.
                    val listener = view.closeListener
                    if (listener != null) {
                        // mAdInfo has to be initialized before the listener is told
                        view.mAdInfo
                        listener.onClose()
                    }
                }
            }
            // Closes the date activity without returning a result.
            2 -> (owner as CalendarDateActivity).finish()
            else -> (owner as CalendarFilterNewDialog).helper.dismiss()
        }
    }
}
