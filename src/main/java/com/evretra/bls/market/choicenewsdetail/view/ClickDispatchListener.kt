/*
 * A single View.OnClickListener picks one behaviour by kind and casts target to the type that kind
 * expects. For example, kind 7 needs an OptionalGroupDialog, and kind 15 needs a
 * TradeOrderActivity. Both values are fixed when the listener is built and nothing is shared
 * between clicks, so each click reads and changes only its target. A target whose type does not
 * match its kind fails at the cast with a ClassCastException. Most branches delegate to the
 * target's own presenter, adapter or views, while a few build a dialog or a route themselves.
 */
package com.evretra.bls.market.choicenewsdetail.view

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import ct4.lib.ui.widget.statelayout.StateLayout
import events.EventDispatcher
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.news.R as NewsR
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.columndetails.PageData
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.shortcut.ChatTopMenuExpand
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.widget.dialog.listwitharrow.ListWithArrowDialogAdapter
import com.evretra.bls.uilib.widget.expression.util.BlExpressionInsertEvent
import com.evretra.bls.video.videosearch.view.VideoSearchListAdapter
import com.evretra.commonlib.utils.NetWorkUtil
import app.share.ShareUtils
import app.share.ShareUtils2
import aop.model.ShareBundleHelper
import convert.ConvertUtils
import app.lib.ui.widget.input.PhoneInputView
import ct4.module.mine.databinding.MineDialogPasswordTipBinding
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import app.module.mine.earlywarning.create.EarlyWarningDialog
import ct4.module.mine.trade.connect.AccountConnectActivity
import ct4.module.mine.trade.connect.TradeConnectDialog
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.login.common.dialog.AutoRegisterDialog
import ct4.module.market.R as MarketR
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.quotationdetail.QuotationDetailActivity
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.trading.common.TradingAccountInfoView
import ct4.module.trading.databinding.TradingMainPositionItemPendingBinding
import ct4.module.trading.trade.view.TradeOrderActivity
import density.DensityUtil
import java.util.regex.Pattern

/**
 * 按 [kind] 分发不同页面的点击事件
 */
class ClickDispatchListener(val target:Any, val kind:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Any kind other than 0 through 18, negative values included, falls to the else branch,
        // which expects a VideoSearchListAdapter.ItemHolder.
        when (kind) {
            0 -> (target as ChoiceNewsDetailActivity).presenter.v2pOnClickShare()
            1 -> {
                val ca = target as CalendarReportActivity
                // 仅在切换到该标签时刷新
                if (ca.formIndex != 2) {
                    // The loading state is shown before formIndex changes and the report request
                    // starts.
                    ca.historyStateLayout.showState(StateLayout.LOADING)
                    ca.formIndex = 2
                    ca.updateFormTabStyles()
                    ca.requestReportData()
                }
            }
            2 -> {
                var p = target as PageData

                // The summary prefers brief, then summary, and otherwise stays empty. For example,
                // an empty brief and a summary of "S" give "S".
                var newsSummare = ""
                if (!TextUtils.isEmpty(p.brief)) {
                    newsSummare = p.brief
                } else if (!TextUtils.isEmpty(p.summary)) {
                    newsSummare = p.summary
                }
                    // Ordinary news builds its bean with fromNewsBeanWithLink and passes false to
                    // shareNews. Transaction-analysis pages use fromNewsBean and pass true. Both
                    // then call shareWithoutView with type and the same bean.
                    if (!p.isTransactionAnalysis) {
                    // The !! makes a null result throw here instead of silently skipping the
                    // share.
                    ShareUtils2.fromNewsBeanWithLink(MarketNewsBean.shareBuild(p.newsId, p.title, newsSummare, p.imageInfoModel.url))!!.apply {
                            ShareUtils.shareNews(this, false, p.langId)
                        AndroidShareUtils.shareWithoutView(type,this )
                    }
                } else {
                         ShareUtils2.fromNewsBean(MarketNewsBean.shareBuild(p.newsId, p.title, newsSummare, p.imageInfoModel.url))!!.apply {
                             ShareUtils.shareNews(this, true, p.langId)
                             AndroidShareUtils.shareWithoutView(type,this )
                    }
                }
            }
            3 -> (target as ChatTopMenuExpand).visibility = View.GONE
            // No target is read here, so target may be any object for kind 4.
            4 -> EventDispatcher.getInstance().post(BlExpressionInsertEvent(null, true, true))
            5 -> (target as PhoneInputView).binding.editInput.setText("")
            6 -> (target as AutoRegisterDialog).dismiss()
            7 -> {
                val dialog = target as OptionalGroupDialog
                // This branch needs a non-null view. With no network, only a toast is shown and no
                // watchlist request is sent.
                if (!NetWorkUtil.isNetConnected(v!!.context)) {
                    ToastUtils.showToast(ShareBundleHelper.getString(MarketR.string.common_net_error))
                } else {
                    val fromGroupId = dialog.groupId
                    val toGroupId = dialog.mAdapter.selectGroupId
                    // Picking the same group as the source group does nothing.
                    if (toGroupId != fromGroupId) {
                        val symbolList = dialog.symbolList
                        // From group 0 (all) the symbols are added to the picked group. From any
                        // other group each symbol moves, carrying both group ids. An empty
                        // symbolList still sends an empty list.
                        if (dialog.groupId == 0L) {
                            val param = symbolList.map { symbol -> UpdateWatchlistParam(toGroupId, symbol) }
                            dialog.presenter.addOptional(param, true)
                        } else {
                            val param: MutableList<UpdateWatchlistParam> = mutableListOf()
                            symbolList.forEach {symbol ->
                                param.add(UpdateWatchlistParam(toGroupId, symbol, fromGroupId))
                            }
                            dialog.presenter.moveOptional(param, true)
                        }
                    }
                }
            }
            8 -> (target as QuotationDetailActivity).finish()
            // Flips the sound checkbox's selected state, and needs the activity's binding to be
            // non-null.
            9 -> (target as CreateEarlyWaringActivity).binding!!.cbSound.isSelected = !(target as CreateEarlyWaringActivity).binding!!.cbSound.isSelected
            // 设置邮箱
            10 -> {
                val dialog = target as EarlyWarningDialog
                val email = dialog.binding.etEmail.text.toString().trim()
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToastRes(R.string.login_email_required)
                    return
                }
                val isValidEmailAddress = Pattern.matches("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@[a-zA-Z0-9-]+\\.[a-zA-Z]{2,6}$", email)
                if (email == null || email.isEmpty() || !isValidEmailAddress) {
                    ToastUtils.showToastRes(R.string.common_invalid_email_format)
                    return
                }
                // With a callback, the email is stored on its activity's warning, shown masked,
                // and the email checkbox is marked selected. Without a callback, the dialog just
                // closes and the email is not kept.
                dialog.callback?.run {
                    activity.warning.email = email
                    var emailHide = email.replace("(.).*(.)(@.*)".toRegex(), "$1******$2$3")
                    activity.binding!!.tvEmail.text = emailHide
                    activity.binding!!.cbEmail.isSelected = true
                    dialog.dismiss()
                } ?: dialog.dismiss()
            }
            11 -> {
                val activity = target as AccountConnectActivity
                activity.run {
                    // The dialog is 280dp wide, wraps its content height, is centred, and closes
                    // on back or on a touch outside.
                    val dialog = TradeConnectDialog(activity, R.style.ui_NoTitleDialog_with_float).apply {
                        val binding = MineDialogPasswordTipBinding.inflate(LayoutInflater.from(activity))
                        setContentView(binding.root)
                        setCancelable(true)
                        setCanceledOnTouchOutside(true)
                        val windowParams = window!!.attributes
                        windowParams.width = DensityUtil.dp2px(280f)
                        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                        windowParams.gravity = Gravity.CENTER
                        // Reassigning the attributes applies the changed width, height and gravity
                        // to the window.
                        window!!.attributes = windowParams
                        // The tvKnow button gets an ActionClickListener with this dialog as target
                        // and kind 17.
                        binding.tvKnow.setOnClickListener(ActionClickListener(this, 17))
                    }
                    dialog.show()
                }
            }
            // 快讯-详情
            12 -> {
                // aiNewsModel is passed as a JSON string under "action_tag". When aiNewsModel is
                // null, the extra is put as null.
                val extra = (target as MixNewsBean).aiNewsModel
                RouteBuilder("FLASH_DETAIL_ACTIVITY").apply {
                    this.extras.putSerializable("action_tag", if (extra != null) ConvertUtils.toJsonString(extra) else null)
                }.navigate()
            }
            13 -> (target as TradingAccountInfoView).onAccountInfoClick()
            // 点击展开/收起
            14 -> {
                ((target as BindingQuickAdapter.BindingViewHolder<*>).binding as TradingMainPositionItemPendingBinding).run{
                    // Toggles between visible and gone. Any state other than VISIBLE, including
                    // INVISIBLE, is treated as collapsed and becomes VISIBLE.
                    var isExpand = expandGroup.visibility == View.VISIBLE
                    expandGroup.visibility = if (isExpand) View.GONE else View.VISIBLE
                }

            }
            15 -> {
                (target as TradeOrderActivity).run {
                    // BREAK_TAB resolves within TradeOrderActivity's scope.
                    selectTab(BREAK_TAB)
                }
            }
            16 -> {
                (target as CalendarDetailChartFragment).run {
                    // Forecast can't be turned off while publish is hidden. So showPublish=false
                    // with showForecast=true shows the toast, and every other combination flips
                    // forecastCheckBox to the opposite of showForecast.
                    if (!this.showPublish && this.showForecast) {
                        ToastUtils.showToastRes(NewsR.string.macrodata_data_pair_data_limit)
                    } else {
                        forecastCheckBox.isChecked = !this.showForecast
                    }
                }
            }
            17 -> {
                (target as CalendarDetailActivity).presenter.run {
                    // Opens the end-time dialog on the presenter's activity, seeded with the
                    // presenter's endDate.
                    activity.p2vOpenEndTimeDialog(endDate)
                }
            }
            18 -> {
                (target as ListWithArrowDialogAdapter.ItemViewHolder).run {
                    // Passes the holder's position and the item at that index, so position must be
                    // a valid index into items.
                    adapter.listener.onItemClick(position, adapter.items[position])
                }
            }
            else -> (target as VideoSearchListAdapter.ItemHolder).run {
                // Forwards only the holder's position to the adapter's itemClickListener.
                adapter.itemClickListener.onItemClick(position)
            }
        }
    }
}
