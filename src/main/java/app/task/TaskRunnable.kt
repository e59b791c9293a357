package app.task

import androidx.biometric.BiometricFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.evretra.bls.news.calendarlist.view.CalendarListFragment
import com.evretra.bls.uilib.module.news.NewsDetailCallback
import com.google.android.material.search.SearchView

import ct4.common.BaseApplication
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.chart.kline.panel.ChartPanel
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.login.databinding.LoginItemInputPhoneBinding
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.mine.customer.CustomerServiceActivity
import ct4.module.mine.widget.EarlyWarningConditionWidget
import ct4.module.news.main.NewsFragment

import io.reactivex.rxjava3.disposables.Disposable

import keyboard.KeyboardUtils
import app.pending.PendingAction
import aop.advice2.AppUtils
import chart.DualTickChartPanel

/**
 * One Runnable type serves many posted tasks. targetId picks the branch, and target must be the
 * type that branch casts to, or the cast throws ClassCastException.
 */
class TaskRunnable(val target: Any?, val targetId: Int) : Runnable {
    override fun run() {
        when (targetId) {
            0 -> (target as PendingAction?)?.execute()
            // The prompt fragment removes itself once it is dismissed.
            1 -> (target as BiometricFragment?)?.let {
                if (it.isAdded) it.parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            // Room's auto-closer closes its idle database itself; the class is internal to Room, so
            // no app code can post or run this kind.
            2 -> Unit
            // Room reports a statement's query to its own query callback; the statement class is
            // internal to Room, so no app code can post or run this kind.
            3 -> Unit
            4 -> {
                // The cast is to a non-null String, so a null target throws here before any
                // request is made.
                val newsId = target as String
                AppUtils.requestNewsComments(
                    newsId,
                    "1",
                    1,
                    true,
                    null,
                    "0",
                    "-1",
                    NewsDetailCallback(newsId)
                )
            }

            5 -> (target as SearchView?)?.requestFocusAndShowKeyboard()
            6 -> {
                val activity = target as CT4BaseMVPActivity<*>
                // Queued messages are cleared before interceptTouch is reset, so nothing posted
                // earlier can still run once the flag says no delay is pending.
                activity.mainHandler.removeCallbacksAndMessages(null)
                activity.interceptTouch = false
            }

            7 -> {
                val panel: ChartPanel = target as DualTickChartPanel
                panel.surface.chartModifiers.remove(panel.modifierGroup)
            }

            8 -> KeyboardUtils.showSoftInput((target as LoginItemInputPhoneBinding?)!!.etCode.editText)

            9 -> {
                val fragment = target as H5ChartFragment
                // In landscape, return to the unspecified orientation instead of closing
                if (fragment.orientation == 2) {
                    fragment.requireActivity().requestedOrientation = -1
                } else {
                    fragment.requireActivity().finish()
                }
            }

            10 -> {
                val fragment = target as SymbolListFragment
                // A task that fires after the fragment has paused does nothing, so symbols are
                // collected only while the list is on screen.
                if (fragment.isResumed) {
                    fragment.subscribeHelper
                        .collectVisibleSymbols(
                            fragment.binding!!.dataListView.adapter.items,
                            fragment.binding!!.dataListView.recycleView!!
                                .layoutManager as LinearLayoutManager
                        )
                }
            }

            11 -> {
                val activity = target as CustomerServiceActivity
                val loadingView = activity.loadingView
                loadingView?.let {
                    activity.binding!!.layoutContent.removeView(it)
                }
            }

            12 -> EarlyWarningConditionWidget.runPostedUpdate(target as EarlyWarningConditionWidget?)

            13 -> {
                val fragment = target as NewsFragment
                // The item count is read when the task runs, not when it was posted, so the state
                // matches the adapter at that moment.
                if (fragment.adapter.itemCount == 0) {
                    fragment.binding!!.stateLayout.showState(StateLayout.EMPTY)
                } else {
                    fragment.binding!!.stateLayout.showState(StateLayout.CONTENT)
                }
            }

            // The !! makes a null target throw NullPointerException, unlike branch 0, which skips
            // a null target through ?.
            14 -> (target as Disposable?)!!.dispose()
            15 -> (target as CalendarListFragment?)!!.adapter.notifyDataSetChanged()
            else -> target as BaseApplication
        }
    }
}
