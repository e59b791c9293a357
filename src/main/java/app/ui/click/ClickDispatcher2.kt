/*
 * Acts as a single View.OnClickListener for many screens: it holds an untyped target and an
 * integer code, and on each click it casts the target to the class that the code selects and runs
 * that screen's action. The code alone picks the branch, so the target passed in must be an
 * instance of the class that branch casts to; otherwise the cast throws ClassCastException when
 * the click arrives. Any code without its own branch falls to the else branch, which treats the
 * target as a CalendarFilterNewDialog and dismisses its popup. Both values are fixed at
 * construction, so one instance stays bound to one target and one action.
 */
package app.ui.click

import android.text.TextUtils
import android.view.View
import logging.Logger
import prefs.PreferenceStore
import aop.model.ShareBundleHelper
import app.share.ShareTracker
import app.share.ShareUtils
import app.share.ShareUtils2
import app.support2.NumberFormatter
import app.util.AppHelper
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryBean
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryHeadBean
import com.evretra.bls.news.calendarcountry.view.CalendarCountryAdapter
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportChartFragment
import com.evretra.bls.news.columndetails.ColumnTopicDetailsActivity
import com.evretra.bls.news.flashlist.view.FlashContentHolder
import com.evretra.bls.news.flashlist.view.FlashVipTipsHolder
import com.evretra.bls.news.flashshare.view.FlashShareActivity
import com.evretra.bls.news.mergeCalendarList.view.MergeCalendarListAdapter
import com.evretra.bls.news.widget.calendarfilter.CalendarFilterNewDialog
import com.evretra.bls.uilib.dialog.VipPloyRenewMsgBean
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.push.event.ReceiveOfferEvent
import com.evretra.bls.uilib.widget.share.ShareBean
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import ct4.common.helper.LoginManager
import ct4.common.helper.ThemeHelper
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.utils.ClipboardUtils
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.ShareMenuDialog
import ct4.lib.ui.manager.biometric.face.PasswordVerifyDialog
import ct4.lib.ui.widget.calendar.CalendarDateView
import ct4.module.login.authentication.input.AuthenticationInputActivity
import ct4.module.login.databinding.LoginActivityTwoFactorAuthenticationInputBinding
import ct4.module.login.guide.BiometricAuthGuideActivity
import ct4.module.market.databinding.MarketActivitySetQuoteStyleBinding
import ct4.module.market.style.SettingQuoteStyleActivity
import ct4.module.mine.databinding.MineActivityAccountSecurityBinding
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import app.module.mine.earlywarning.create.EditPhoneDialog
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.accountSecurity.SecurityLoginCallback
import ct4.module.mine.setting.accountSecurity.UserThirdBindBean
import ct4.module.mine.setting.theme.ThemeSettingActivity
import ct4.module.mine.widget.UpDownColorSettingView
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.news.dialog.FlashSettingDialog
import ct4.module.news.flash.FlashFragment
import ct4.module.trading.detail.OrderDetailDialog
import java.util.Calendar
import androidx.core.os.bundleOf

/**
 * Each code and the class it casts to are paired only inside onClick, so a new action needs a new
 * code and a matching cast together.
 */
class ClickDispatcher2(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    /**
     * The clicked view is never read; every branch takes its state from target, so the same
     * listener behaves the same on whichever view it is attached to.
     */
    override fun onClick(view: View) {
        when (type) {

            // The global theme mode and the activity's shown selection are both set to the same
            // literal 2, so the two must be changed together.
            24 -> (target as ThemeSettingActivity).let { activity ->
                ThemeHelper.setThemeMode(2)
                activity.applyThemeSelection(2)
            }

            // Clicking an option that is already selected does nothing, and this branch never
            // clears the selection. If colorMode is null, the checkbox still becomes selected but
            // no callback runs.
            18 -> (target as UpDownColorSettingView).let { view ->
                val binding = view.binding
                if (!binding.checkbox.isSelected) {
                    binding.checkbox.isSelected = true
                    val colorMode = view.colorMode
                    if (colorMode != null) {
                        view.onColorSelected?.invoke(view, colorMode)
                    }
                }
            }

            // Toggles between input mode 1 and the other mode while keeping a separate draft for
            // each. For example, in mode 1 with "123456" typed, that text is saved to verifyCode
            // and the field is refilled with backupCode. Switching back saves the field into
            // backupCode and restores "123456". Any inputType other than 1 goes to the else branch
            // and becomes 1.
            14 -> (target as AuthenticationInputActivity).let {
                val binding = it.binding!! as LoginActivityTwoFactorAuthenticationInputBinding
                if (it.inputType == 1) {
                    it.inputType = 2
                    binding.tvLoginType.text =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_backup_code)
                    binding.tvLoginTypeTip.text =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_backup_code_brief_tip)
                    binding.etGoogleCode.hint =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_input_backup_code)
                    binding.tvInputTypeGoogle.text =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_by_verify)
                    it.verifyCode = binding.etGoogleCode.text.toString()
                    binding.etGoogleCode.setText(it.backupCode)
                } else {
                    it.inputType = 1
                    binding.tvLoginType.text =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_authentication)
                    binding.tvLoginTypeTip.text =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_by_tips)
                    binding.etGoogleCode.hint =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_verify_code)
                    binding.tvInputTypeGoogle.text =
                        ShareBundleHelper.getString(ct4.module.login.R.string.login_two_factor_by_backup_code)
                    it.backupCode = binding.etGoogleCode.text.toString()
                    binding.etGoogleCode.setText(it.verifyCode)
                }
            }

            13 -> (target as CalendarDateView).let {
                // Step the shown calendar back by one year
                val calendar = it.calendar
                // The view's own calendar is changed in place, so the fillMonth and updateTitle
                // calls below read the new year. If adapter is null, only the title is updated.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                it.adapter?.fillMonth(it.calendar)
                it.updateTitle()
            }

            // The layout is moved to state 4 before the reload starts. The reload is keyed by
            // columnId.
            6 -> (target as ColumnTopicDetailsActivity).let {
                it.stateLayout!!.showState(4)
                it.presenter.loadTopicDetails(it.columnId)
            }

            // Follows the same pattern as the topic screen, but the reload is driven by the
            // activity's current intent.
            0 -> (target as FlashShareActivity).let {
                it.stateLayout.showState(4)
                it.presenter.loadShareData(it.intent)
            }

            // The dialog starts from the presenter's current settings. All three handlers are set
            // before show(), so they are in place for the first change. The two shared handler
            // objects take no fragment; only the confirm handler is given this fragment.
            20 -> (target as FlashFragment).let { fragment ->
                val dialog = FlashSettingDialog(fragment.presenter.settings)
                dialog.onSettingChanged = FlashFragment.SettingChangedHandler
                dialog.onSettingsSaved = FlashFragment.SettingSavedHandler
                dialog.onConfirm = FlashFragment.ConfirmHandler(fragment)
                dialog.show(fragment.childFragmentManager, "FlashSettingDialog")
            }

            15 -> (target as BiometricAuthGuideActivity).let {
                it.finish()
            }

            // Builds and sends a share for the current earnings report, then records it. Nothing
            // happens when reportBean is null. Each of revenue and forecast is shown through
            // toDisplayValue and NumberFormatter, or as the default placeholder string when it is
            // null.
            4 -> (target as CalendarReportActivity).let { activity ->
                val bean = activity.reportBean
                if (bean != null) {
                    val forecastText = if (bean.revenueForecast != null)
                        NumberFormatter.formatAmount(CalendarReportActivity.toDisplayValue(bean.revenueForecast), true)
                    else
                        ResourceUtils.getString(R.string.news_calendar_value_default)
                    val revenueText = if (bean.revenue != null)
                        NumberFormatter.formatAmount(CalendarReportActivity.toDisplayValue(bean.revenue), true)
                    else
                        ResourceUtils.getString(R.string.news_calendar_value_default)
                    val revenue = (bean.revenue ?: "").toString()
                    // Raw values are joined as revenue, forecast, then an empty third field. For
                    // example, revenue 12 and a null forecast give "12,,", and both null give
                    // ",,".
                    val shareValues = listOf(revenue, (bean.revenueForecast ?: "").toString(), "").joinToString(",")
                    val title = bean.title
                    val path = bean.path
                    val shareBean = ShareBean(1)
                    shareBean.title = title
                    // The content reads: actual-revenue label, separator, revenueText, separator,
                    // estimate label, separator, forecastText. The formatted texts go here, while
                    // the raw values go into shareValues.
                    shareBean.content = StringUtils.getStringSafe(com.evretra.bls.uilib.R.string.revenue_actual) +
                            "\uff1a" + revenueText + "\uff0c" +
                            StringUtils.getStringSafe(com.evretra.bls.uilib.R.string.news_Estensus_str) +
                            "\uff1a" + forecastText
                    // The link is the resource base URL plus "/calendar-earnings/" plus the
                    // report's path.
                    shareBean.linkUrl = AppHelper.resourceBaseUrl() + "/calendar-earnings/" + path
                    shareBean.imageUrl = ShareUtils2.defaultLogoUrl()
                    shareBean.shareValues = shareValues
                    AndroidShareUtils.shareWithoutView(shareBean.type, shareBean)
                    // Tracking runs right after the share call, whatever the share's result. A
                    // null mainType or marketType is sent as an empty string.
                    ShareTracker.track(
                        shareBean,
                        1,
                        bean.id,
                        releaseDate = bean.releaseDate,
                        stockId = bean.stockId,
                        mainType = bean.mainType ?: "",
                        marketType = bean.marketType ?: ""
                    )
                }
            }

            // Opens the phone editor prefilled from the current warning. The country code is shown
            // with a leading "+", so 44 becomes "+44". A null phone becomes empty through orEmpty,
            // and then the field is left blank. Otherwise the cursor is placed after the last
            // digit. The callback is attached before show().
            16 -> (target as CreateEarlyWaringActivity).let { activity ->
                val dialog = EditPhoneDialog(activity)
                val phone = activity.warning.phone.orEmpty()
                val countryCode = activity.warning.countryCode
                val callback = CreateEarlyWaringActivity.PhoneConfirmCallback(activity)
                val binding = dialog.binding
                binding.tvCountryCode.text = "+$countryCode"
                if (!TextUtils.isEmpty(phone)) {
                    binding.etPhone.setText(phone)
                    binding.etPhone.setSelection(phone.length)
                }
                dialog.callback = callback
                dialog.show()
            }

            // Flips this head's expand flag, then rebuilds the whole list from the heads. For
            // example, with [HeadA expanded, a1, a2, HeadB collapsed], clicking A gives [HeadA,
            // HeadB], and then clicking B gives [HeadA, HeadB, b1…]. Country rows already in the
            // list are dropped and taken again from each head's typeBean.list.
            25 -> (target as CalendarCountryAdapter.HeadHolder).let {
                val headBean = it.headBean
                val helper = it.adapter.helper
                headBean.typeBean.isExpand = !headBean.typeBean.isExpand
                // Rebuild the list: every head, followed by its countries when expanded
                val list = ArrayList<CalendarCountryBean>()
                val items = helper.items
                var i = 0
                while (i < items.size) {
                    if (items[i] is CalendarCountryHeadBean) {
                        val typeBean = (items[i] as CalendarCountryHeadBean).typeBean
                        // Each head is added as a CalendarCountryBean, so heads must also be of
                        // that type or this cast throws.
                        list.add(items[i] as CalendarCountryBean)
                        if (typeBean.isExpand) {
                            list.addAll(typeBean.list)
                        }
                    }
                    i++
                }
                // The same list instance is refilled rather than replaced, so anything holding a
                // reference to items sees the rebuilt rows. The owner's adapter is then told that
                // everything changed.
                items.clear()
                items.addAll(list)
                helper.owner.countryAdapter.notifyDataSetChanged()
            }

            // Provider code 3 is used both for unbinding and for authorizing. When isUntied()
            // returns true, the unbind dialog gets the row's title and the bound id, which is null
            // if the tag is not a UserThirdBindBean. Otherwise authorization starts, and its
            // result goes back to the presenter.
            17 -> (target as AccountSecurityActivity).let { activity ->
                val binding = activity.binding!! as MineActivityAccountSecurityBinding
                if (binding.facebook.isUntied()) {
                    val title = binding.facebook.binding.typeTitle.text.toString()
                    val bean = binding.facebook.tag as? UserThirdBindBean
                    activity.showUnbindDialog(3, title, bean?.id)
                } else {
                    val presenter = activity.presenter
                    LoginManager.authorize(3, null, SecurityLoginCallback(presenter, 3))
                }
            }

            // Style 1 is saved before the broadcast, so listeners that read the preference on the
            // QUOTE_FIELD_STYLE event see the new value. The local selection then marks focus on
            // and normal off, and the preview is refreshed.
            23 -> (target as SettingQuoteStyleActivity).let {
                PreferenceStore.Holder.instance.putInt("SP_quote_field", "quote_field_style", 1)
                LiveEventBus.get<Any>("QUOTE_FIELD_STYLE").post(true)
                val binding = it.binding!! as MarketActivitySetQuoteStyleBinding
                binding.ivNormal.isSelected = false
                binding.ivFocus.isSelected = true
                binding.viewQuotationStyle.refresh()
            }

            2 -> (target as ReceiveOfferEvent).let { event ->
                val id = event.id
                // A null id is still put into the bundle, and navigation always happens.
                val bundle = bundleOf("action_tag" to id)
                SimpleRouter.Holder.instance.navigate(bundle, "MARKET_DETAIL_ACTIVITY_V2")
            }

            7 -> (target as FlashContentHolder).let { holder ->
                holder.toFlashShareActivity(holder.flashBean)
            }

            1 -> (target as VideoDetailActivity).let { activity ->
                Logger.d(VideoDetailActivity::class.java, "====847")
                Logger.d(VideoDetailActivity::class.java, "====1526")
                // The completed overlay goes back to the initial state and the video plays again
                // from 0. The controls are shown only when they are not already visible.
                activity.playerUiStatus = VideoDetailActivity.INITIAL_STATE
                activity.updatePlayerUi()
                // The seek comes before start(), so playback begins from the start and not from
                // the completed position.
                activity.videoView!!.seekTo(0)
                activity.videoView!!.start()
                if (activity.mediaController!!.visibility != View.VISIBLE) {
                    activity.showControls()
                }
            }

            12 -> (target as PasswordVerifyDialog).let { dialog ->
                dialog.dismiss()
            }

            // Unchecking the forecast is blocked while pair data is disabled. For example, with
            // pairDataEnabled false and forecastChecked true, only a toast is shown and the value
            // stays true. With forecastChecked false, it becomes true. The checkbox is then set
            // from the field rather than from its own click.
            5 -> (target as CalendarReportChartFragment).let {
                if (!it.pairDataEnabled && it.forecastChecked) {
                    ToastUtils.showRes(R.string.macrodata_data_pair_data_limit)
                } else {
                    it.forecastChecked = !it.forecastChecked
                    it.binding.cbDataForecast.isChecked = it.forecastChecked
                }
            }

            // A strategyType of 1 opens the ploy detail, and any other number opens the bull ploy
            // detail. A value that is not numeric makes parseInt throw NumberFormatException
            // before either page opens.
            10 -> (target as VipPloyRenewMsgBean).let { bean ->
                if (Integer.parseInt(bean.strategyType) == 1) {
                    PageJumpUtil.startPloyDetail(bean.id)
                } else {
                    PageJumpUtil.startBullPloyDetail(bean.id)
                }
            }

            // Item selection is passed to the adapter's presenter along with this row's data.
            9 -> (target as MergeCalendarListAdapter.DataViewHolder).let { holder ->
                holder.adapter.presenter.v2pOnClickItem(holder.data)
            }

            21 -> (target as OrderDetailDialog).let {
                throw NullPointerException()
            }

            19 -> (target as CalendarSettingDialog).let { dialog ->
                dialog.dismiss()
            }

            // Acts as a back step: an open reply panel is hidden first, and only when none is
            // showing is the whole fragment dismissed.
            3 -> (target as AllCommentFragment).let { fragment ->
                if (fragment.showingReply) {
                    fragment.setReplyVisible(false)
                } else {
                    fragment.dismiss()
                }
            }

            11 -> (target as ShareMenuDialog).let {
                // The context and link are read before dismiss(). The toast comes last, after the
                // dialog is gone.
                ClipboardUtils.copy(it.context, it.shareBean.linkUrl)
                it.dismiss()
                ToastUtils.show("已复制")
            }

            22 -> (target as VideoCommentAdapter.HeaderHolder).let {
                // Sorting is handled by the presenter reached through the header's adapter; this
                // holder changes nothing itself.
                it.adapter.presenter.v2pClickSortNew()
            }

            8 -> (target as FlashVipTipsHolder).let {
                // The click is passed on to the holder class's static handler along with this
                // holder.
                FlashVipTipsHolder.onTipsClick(it)
            }

            else -> (target as CalendarFilterNewDialog).let { dialog ->
                dialog.popup.dismiss()
            }
        }
    }
}
