/*
 * Dispatches a Runnable to one of eight branches keyed by kind. The branches set up an
 * analysis-news detail screen's action bar, pager snapping and ads; shift a spinner popup toward
 * its gravity edge; invoke a PDF preview loading action; pick between an add-account dialog, an
 * authorization alert, an order event and a trade route; insert a calendar alarm row; or size a
 * topic card's intro text by its title's line count. Kinds 0 and 1 do nothing, and any kind
 * outside 0 to 6 falls to the topic-card branch.
 */
package androidx.room

import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import ct4.module.news.database.entity.AlarmCalendarEntity
import com.evretra.bls.market.news.analysis.AnalysisNewsDetailActivity
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.R
import com.evretra.bls.news.column.columnmain.view.ColumnRecyclerAdapter
import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.ad.widget.AdModel
import com.evretra.bls.uilib.dialog.CommonSpinnerPopup
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.push.trade.OrderInfoBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.CT4AlertDialog
import app.lib.ui.web.PdfPreviewLoadingAction
import ct4.module.market.detail_h5.H5MarketDetailsActivity
import ct4.module.market.detail_h5.ShowRouteAction2
import ct4.module.news.database.NewsDatabaseHelper
import app.freeform.FreeFormWindows
import app.ui.listeners.ViewClickHandler

/**
 * Runs one of several unrelated actions picked by kind; target must be the type that case casts
 * to, or the cast throws ClassCastException.
 */
public class f_2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Room reports a statement's query to its query callback itself; the statement class is
            // internal to Room, so no app code posts this kind.
            0 -> Unit

            // Lottie hands a finished task's result to its listeners itself; the result and the
            // listeners are private to LottieTask, so no app code posts this kind.
            1 -> return
            2 -> {
                val activity = target as AnalysisNewsDetailActivity
                var binding = activity.binding
                // The builder wraps the flActionbar container from the binding; the share action
                // and the font icon's click handler are set on it before styling.
                val actionBar = ActionBarBuilder(activity, binding.flActionbar, false)
                actionBar.titleView.setText(R.string.market_news_detail_title)
                actionBar.addAction(R.drawable.uilib_ic_top_share, ViewClickHandler(activity, 2))
                val fontClickListener = ClickDispatcher(activity, 0)
                val fontView = actionBar.rightIconView
                fontView.visibility = View.VISIBLE
                fontView.setImageResource(R.drawable.news_ic_change_font)
                fontView.setOnClickListener(fontClickListener)
                // applyStyle and build run last, after every action and icon has been set on the
                // builder.
                actionBar.applyStyle()
                actionBar.build()
                // The push listener is attached to the adapter only when oneDetail is false.
                if (!activity.oneDetail) {
                    activity.adapter.pushListener = AnalysisNewsDetailActivity.PushStatusListener(activity)
                }
                // PagerSnapHelper makes the recycler view settle on a single item after each
                // fling, like a pager.
                PagerSnapHelper().attachToRecyclerView(binding.recycleView)
                val adModels = mutableListOf<AdModel>()
                adModels.add(AdModel("320501", binding.viewAd))
                adModels.add(AdModel("300502", binding.viewAdFloat))
                // This third ad model is given no view, so it has no container in the binding.
                adModels.add(AdModel("300501", null))
                // The activity's lifecycleScope is passed in, so any coroutine AdManager launches
                // in it is tied to the activity's lifecycle.
                AdManager.bindAds(adModels, activity, activity.lifecycleScope)
            }
            3 -> {
                val popup = target as CommonSpinnerPopup
                var binding = popup.binding
                val w = binding.root.width.toFloat()
                // This is half the width the root loses when scaled by defaultSize.scale. For
                // example, width 400 and scale 0.8 give 0.2 × 400 / 2 = 40 px.
                val offsetX = (1f - FreeFormWindows.defaultSize.scale) * w / 2

                val h = binding.root.height.toFloat()
                val offsetY = (1f - FreeFormWindows.defaultSize.scale) * h / 2

                binding.root.also { target ->
                    val gravity = popup.options.gravity
                    // Start and left are tested first, so a gravity carrying both horizontal side
                    // bits moves left. A centred gravity matches neither test and leaves
                    // translationX unchanged.
                    if ((gravity and Gravity.START) == Gravity.START || (gravity and Gravity.LEFT) == Gravity.LEFT) {
                        // The shift is added to the existing translation rather than replacing it,
                        // so running this kind twice doubles the offset.
                        target.translationX -= offsetX
                    } else if ((gravity and Gravity.END) == Gravity.END || (gravity and Gravity.RIGHT) == Gravity.RIGHT) {
                        target.translationX += offsetX
                    }
                    // TOP is tested before BOTTOM. CENTER_VERTICAL lacks TOP's full bit pattern,
                    // so it leaves translationY unchanged.
                    if ((gravity and Gravity.TOP) == Gravity.TOP) {
                        target.translationY -= offsetY
                    } else if ((gravity and Gravity.BOTTOM) == Gravity.BOTTOM) {
                        target.translationY += offsetY
                    }
                }
                // The root is shown only after both offsets are applied, so it first appears at
                // its shifted position.
                binding.root.visibility = View.VISIBLE
                return
            }
            4 -> {
                (target as PdfPreviewLoadingAction).invoke()
                return
            }
            5 -> {
                val context = (target as H5MarketDetailsActivity)

                // With no saved trade account, only the add-account dialog is shown.
                if (TradeAccountHelper.loadLastAccount() == null) {
                    AddWayDialog(context).show()
                } else {
                    // The account is reloaded for each check rather than kept from the first call.
                    TradeAccountHelper.loadLastAccount()?.let { account ->
                        if (account.isReal == 1 && !UserSession.isSwitching) {
                            CT4AlertDialog(CT4AlertDialog.Builder(context).apply {
                                message = context.getString(ct4.lib.ui.R.string.market_trade_not_auth_tips)
                                setPositive(
                                    context.getString(ct4.module.market.R.string.mine_user_auth_action_now),
                                    ShowRouteAction2
                                )
                            }).showDialog()
                            return
                        }
                    }
                    // isCreate != true also holds when the reloaded account is null, so that case
                    // posts the order event instead of routing.
                    if (TradeAccountHelper.loadLastAccount()?.isCreate != true){
                        OrderInfoBean().apply {
                            // The bean is posted on the "PUSH_TRADE_ORDER" channel with
                            // feedbackType set to 14.
                            feedbackType = 14
                            LiveEventBus.get<Any>("PUSH_TRADE_ORDER").post(this)
                        }
                    }else{
                        // The trade screen is opened by route name, with the activity's symbolId
                        // passed under "common_id_key".
                        RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").apply {
                            putExtra(context.symbolId, "common_id_key")
                        }.navigate()
                    }
                }
                return
            }
            6 -> {
                val entity = target as AlarmCalendarEntity
                // The DAO insert runs synchronously on whatever thread executes this Runnable.
                NewsDatabaseHelper.instance.database.calendarDao().insert(entity)
            }
            else -> {
                val holder = target as ColumnRecyclerAdapter.TopicViewHolder
                val introView = holder.introView
                val titleView = holder.titleView
                // lineCount is 0 before the title has a layout, which lands in the two-line intro
                // case. A title of 3 or more lines hides the intro; otherwise title plus intro
                // fill three lines (2 + 1 or 1 + 2).
                if (titleView.lineCount >= 3) {
                    introView.visibility = View.GONE
                } else {
                    if (titleView.lineCount == 2) {
                        introView.visibility = View.VISIBLE
                        introView.maxLines = 1
                    } else {
                        introView.visibility = View.VISIBLE
                        introView.maxLines = 2
                    }
                }
            }
        }
    }
}
