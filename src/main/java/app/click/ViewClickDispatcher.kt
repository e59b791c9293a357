/*
 * Routes every click from many unrelated screens, dialogs and widgets through a single
 * View.OnClickListener, picking the action by an integer code fixed when the listener is built.
 * Each instance holds one receiver object and one code; onClick casts that receiver to the class
 * the code expects and then calls into it, so the pair given at construction must match. Most
 * branches only forward to the receiver's own methods, bindings or callbacks, while a few also
 * send a request, open a route or change shared settings. Any code outside the handled cases falls
 * through to dismissing a calendar market-analysis dialog.
 */
package app.click

import app.news.NewsUtils
import app.ad.model.AdStatistic
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import kotlin.Function0
import callback.ResponseCallback
import com.evretra.bls.market.news.normal.NewsDetailFontSizeCallback
import com.evretra.bls.market.news.normal.NewsDetailActivity
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.news.databinding.FirstNewsItemHomeNewsListFlashBinding
import com.evretra.bls.news.flashlist.view.FlashImageAdjustSizeAdapter
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.news.mergeCalendarList.dialog.CalendarDataMarketAnalysisDialog
import com.evretra.bls.uilib.ad.widget.AdVideoView
import com.evretra.bls.uilib.entity.NewsImageBean
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.NotificationUtils
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.utils.ManufacturerInfoUtils
import com.ruffian.library.widget.RTextView
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import com.evretra.bls.uilib.entity.BaseStockBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.helper.PushSettings
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.R as CT4R
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.dialog.DialogPopups
import ct4.lib.ui.dialog.VerificationSelectWayDialog
import ct4.lib.ui.manager.biometric.face.PasswordVerifyDialog
import ct4.lib.ui.widget.calendar.CalendarDateView
import app.lib.ui.widget.input.EmailInputView
import ct4.module.login.authentication.open.code.AuthenticationInputCodeFragment
import ct4.module.main.search.comprehensive.TitleAdapter
import ct4.module.main.splash.NewGuideActivity
import ct4.module.market.R as MarketR
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.dialog.RemoveWatchlistDialog
import ct4.module.market.common.dialog.WatchlistBottomMenuDialog
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.widget.EmptyTradeAccountState
import ct4.module.market.details.quotation.QuotationFragment
import app.module.market.quotationdetail.quotation.QuotationFragment as DetailQuotationFragment
import app.module.market.quotationdetail.quotation.QuotationPresenter
import app.module.mine.MineMainFragment
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.follow.FollowActivity
import ct4.module.mine.messageCenter.MessageCenterActivity
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.trade.details.AccountDetailActivity
import ct4.module.mine.widget.UpDownColorWidget
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.trading.databinding.TradingPendingReviseDialogBinding
import ct4.module.trading.positions.positionslist.MarketOrderListFragment
import ct4.module.trading.revise.presenter.TradeRevisePresenter
import ct4.module.trading.revise.view.TradePendingReviseDialog
import aop.advice.AppHelper
import imageviewer.PreviewImageLoader
import imageviewer.ImagePreview
import imageviewer.ImageViewer
import imageviewer.ViewerConfig
import imageviewer.ViewerState
import json.JsonHelper
import navigation.ActivityNavigator
import app.support.UiHelpers
import java.util.ArrayList
import java.util.Calendar

/**
 * Holds the receiver and the action code for one clickable view; the code alone decides how target
 * is cast, so a mismatched pair fails with a cast exception on the first click rather than at
 * construction.
 */
class ViewClickDispatcher(
	val target: Any?,
	val type: Int
) : View.OnClickListener {

	/**
	 * Wraps a Function0 as type 23.
	 */
	constructor(action: Function0<*>) : this(action as Any, 23)

	/**
	 * Runs the single branch selected by type; nothing is shared between branches, and each reads
	 * its receiver's state fresh on every click.
	 */
	override fun onClick(v: View) {
		when (type) {
			// Ad click: runs the ad's jump first, then reports the ad id in a one-element list to
			// the configured statistics URL, ignoring the response beyond the given callback.
			0 -> {
				val target: AdVideoView = target as AdVideoView
				NewsUtils.handleAdJump(target.mAdInfo)
				val ids = AppHelper.wrapInList(target.mAdInfo.id)
				val body = AdStatistic(ids, 2)
				val url: String = AppConfigHolder.get().appConfig.apiUrls.adStatisticUrl
				val param = HttpRequestParam(url, 1)
				param.addBody(JsonHelper.gson.toJson(body))
				RequestUtils.send(param, null, ResponseCallback(2))
				if (target.listener != null) {
					// only makes sure mAdInfo has been initialized
					target.mAdInfo
				}
			}

			// The callback gets the activity so a size picked in the dialog can be applied back to
			// that detail screen.
			1 -> {
				val activity: NewsDetailActivity = target as NewsDetailActivity
				val listener = NewsDetailFontSizeCallback(activity)
				FontSizeAdjustmentDialog(activity, listener).show()
			}

			2 -> (target as CalendarDividendActivity).showPeriodPicker()
			// Switching to tab 2 happens only when it is not already selected, so repeated taps do
			// not rebuild the chart fragment.
			3 -> {
				val activity: CalendarReportActivity = target as CalendarReportActivity
				if (activity.selectedTab != 2) {
					activity.selectedTab = 2
					activity.updateTabStyles()
					activity.switchChartFragment()
				}
			}

			4 -> (target as CalmeRixActivity).finish()
			// Opens the image previewer for a flash item; clicks whose position is outside the
			// current image list, or when the list is null, do nothing.
			5 -> {
				val holder: FlashImageAdjustSizeAdapter.ImageHolder = target as FlashImageAdjustSizeAdapter.ImageHolder
				val adapter: FlashImageAdjustSizeAdapter = holder.adapter
				if (adapter.images != null && holder.position < adapter.images!!.size) {
					// Copies the adapter's URLs so the previewer works on its own list.
					val list: ArrayList<String> = ArrayList()
					for (i in adapter.images!!.indices) {
						val newsImageBean: String = adapter.images!!.get(i)
						list.add(newsImageBean)
					}
					val index = holder.position
					val host: HomeNewsListAdapter.NewFlashViewHolder = adapter.imageClickListener.host as HomeNewsListAdapter.NewFlashViewHolder
					val context: Context = host.itemView.getContext()
					val binding: FirstNewsItemHomeNewsListFlashBinding = host.binding
					val builder: ViewerConfig.Builder = ImagePreview.getInstance().newBuilder(context)
					builder.imageUrls = list
					builder.imageLoader = PreviewImageLoader()
					builder.recyclerView = binding.rvFlashImage
					builder.imageViewId = R.id.iv_image
					val viewerConfig: ViewerConfig = builder.build()
					viewerConfig.currentIndex = index
					val viewer: ImageViewer = ImageViewer.get(context)
					// Configuration, padding and binding run only when the viewer is closed; if it
					// is already open, show is called on the existing setup.
					if (!viewer.isShowing) {
						viewer.config = viewerConfig
						ViewerState.Holder.INSTANCE.setConfig(viewerConfig)
						viewerConfig.getImageViews()
						// pad the viewer with hidden image views for images the list does not show
						if ((viewerConfig.getImageViews() as ArrayList<ImageView>).size < list.size) {
							// With 5 images and 3 visible views, old padding is cleared and views
							// are created for indices 3 and 4, each loaded with its URL and kept
							// in the hidden container so the previewer has one view per image.
							binding.flFlashImageInvisibleContainer.removeAllViews()
							for (size in (viewerConfig.getImageViews() as ArrayList<ImageView>).size until list.size) {
								val application: Application = AppHelper.getApplication()
								val imageView = ImageView(application)
								ImageLoader.load(AppHelper.getApplication(), list.get(size), imageView)
								binding.flFlashImageInvisibleContainer.addView(imageView)
								(viewerConfig.getImageViews() as ArrayList<ImageView>).add(imageView)
							}
						}
						viewer.prepare()
						viewer.presenter.bind(viewerConfig)
					}
					viewer.show()
				}
			}

			// A null target throws here, unlike type 23, which skips the call.
			6 -> {
				val value: Function0<*> = target as Function0<*>
				value.invoke()
			}

			// Closes the dialog before routing to the add-account screen.
			7 -> {
				(target as AddWayDialog).dismiss()
				RouteBuilder("MINE_ACCOUNT_ADD_ACTIVITY").navigate()
			}

			// The SMS choice goes to the dialog's callback before the dialog closes, so the
			// callback still sees the dialog as open.
			8 -> {
				val invoke: (ct4.lib.ui.dialog.AccountSecurityUtils.VerifySecurityWay) -> Unit = (target as VerificationSelectWayDialog).phoneCallback
				invoke(ct4.lib.ui.dialog.AccountSecurityUtils.VerifySecurityWay.BY_SMS)
				target.dismiss()
			}

			9 -> {
				(target as PasswordVerifyDialog).binding.etPassword.setText("")
			}

			// Resets the calendar to the current date: the adapter, when present, refills that
			// month, then the title updates and the listener, if set, receives the new date.
			10 -> {
				val value: CalendarDateView = target as CalendarDateView
				val calendar = Calendar.getInstance()
				value.calendar = calendar
				if (value.adapter != null) {
					value.adapter!!.fillMonth(calendar)
				}
				value.updateTitle()
				value.calendarSelectedListener?.invoke(value.calendar)
			}

			11 -> {
				val value: EmailInputView = target as EmailInputView
				value.binding.editInput.setText("")
			}

			// When the fragment has no activity, for example once detached, the click returns
			// without doing anything.
			12 -> {
				val activity: Activity = (target as AuthenticationInputCodeFragment).activity ?: return
				activity.finish()
			}

			// The adapter's stored action is cast and invoked; a null action throws.
			13 -> {
				val adapter: TitleAdapter = target as TitleAdapter
				val value: Function0<*> = adapter.onClickAction as Function0<*>
				value.invoke()
			}

			// Watchlist menu: when showWatchlistEntry is set, the stock is added with group 0;
			// otherwise menuType picks the removal path.
			14 -> {
				val bonusHalfDialog: WatchlistBottomMenuDialog = target as WatchlistBottomMenuDialog
				val wrap = bonusHalfDialog.presenter
				val sAddOption: Boolean = bonusHalfDialog.showWatchlistEntry
				val stock: ct4.common.entity.market.StockDataBean = bonusHalfDialog.bean
				if (sAddOption) {
					(wrap as ModifyWatchlistPresenter).addOptional(UpdateWatchlistParam(0, stock.symbolId), true)
				} else if (bonusHalfDialog.menuType != 0) {
					// menuType 2 asks for confirmation through the group-aware removal dialog,
					// while other non-zero types remove the stock from its own group at once.
					if (bonusHalfDialog.menuType != 2) {
						(wrap as ModifyWatchlistPresenter).removeOptionalX(
							UpdateWatchlistParam(
								stock.groupId,
								stock.symbolId
							), true
						)
					} else {
						RemoveWatchlistDialog(
							bonusHalfDialog.requireContext(),
							WatchlistBottomMenuDialog.RemoveWithGroupAction(bonusHalfDialog)
						)
							.showConfirm()
					}
				} else {
					// menuType 0 shows a delete-all confirmation whose confirm button runs the
					// dialog's RemoveAction.
					val builder = CT4AlertDialog.Builder(bonusHalfDialog.requireContext())
					builder.title = bonusHalfDialog.getString(MarketR.string.market_del_all_watch_title)
					builder.message = bonusHalfDialog.getString(MarketR.string.market_del_all_watch_message)
					builder.setConfirmButton(null, WatchlistBottomMenuDialog.RemoveAction(bonusHalfDialog))
					CT4AlertDialog(builder).showDialog()
				}
			}

			// Calls the optional host callback; a null callback does nothing.
			15 -> {
				val host: EmptyTradeAccountState = target as EmptyTradeAccountState
				host.host?.invoke()
			}

			16 -> {
				val fragment: QuotationFragment = target as QuotationFragment
				// The binding is cast to the quotation layout to reach the count label the popup
				// attaches to.
				val tvNum = (fragment.binding as ct4.module.market.databinding.FragmentQuotationBinding).tvNum
				// Offers the counts 10 and 20; the choice goes to TextSetter.
				DialogPopups.showAttachList(tvNum, arrayOf("10", "20"), QuotationFragment.TextSetter(fragment))
			}

			// Goes to the home route with page index 1, passing the presenter's current stock,
			// after applying the translucent background setting to the route.
			17 -> {
				val presenter: QuotationPresenter = (target as DetailQuotationFragment).quotationPresenter
				val builder: RouteBuilder = RouteBuilder("HOME_ACTIVITY")
				builder.extras.putInt("HOME_PAGE_INDEX", 1)
				builder.extras.putParcelable("common_data_key", presenter.stockBean)
				UiHelpers.applyTranslucentBackground(builder)
				builder.navigate()
			}

			18 -> ActivityNavigator.startActivity(target as MineMainFragment, FollowActivity::class.java)
			// Reuses the phone field's own click handler.
			19 -> (target as CreateEarlyWaringActivity).binding.tvPhone.performClick()
			// Hides the turn-on banner, then opens notification settings.
			20 -> {
				val center: MessageCenterActivity = target as MessageCenterActivity
				center.binding.turnOnGroup.root.setVisibility(View.GONE)
				// On Android O and later, and on Meizu devices, NotificationUtils handles this;
				// older versions open the app-details settings screen for this package.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationUtils.openSettings(center)
				} else if (ManufacturerInfoUtils.isMeizu()) {
					NotificationUtils.openSettings(center)
				} else {
					val localIntent: Intent = Intent()
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
					localIntent.setData(Uri.fromParts("package", center.packageName, null as String?))
					// The result comes back to the activity with request code 1.
					center.startActivityForResult(localIntent, 1)
				}
			}

			// The stored value is read from the switch after the click, then the pending settings
			// are uploaded.
			21 -> {
				val target: PushSettingActivity = target as PushSettingActivity
				val checked: Boolean = target.binding.newsletter.switchView.isChecked
				PushSettings.setNewsletterPushEnabled(checked)
				target.uploadPendingBean()
			}

			// Opens the transfer page only for an account that is created, has isReal 1 and
			// accountStatus 1, and has an account number; a null accountInfo fails the first check
			// and nothing happens.
			22 -> {
				val t: AccountDetailActivity = target as AccountDetailActivity
				val isCreated: Boolean = t.accountInfo?.isCreate == true
				if (isCreated) {
					val isReal: Boolean = t.accountInfo?.isReal == 1
					if (isReal) {
						val isActive: Boolean = t.accountInfo?.accountStatus == 1
						if (isActive && t.accountInfo?.accountNum != null) {
							aop.advice2.AppUtils.openTransferPage(t.accountInfo?.accountNum!!)
						}
					}
				}
			}

			// Reached by the secondary constructor; the nullable cast lets a null target pass
			// without effect.
			23 -> {
				val value = target as Function0<*>?
				value?.invoke()
			}

			// The clicked view anchors the popup, which starts from the rise swatch's current
			// normal background color.
			24 -> {
				val widget: UpDownColorWidget = target as UpDownColorWidget
				widget.showColorPopup(
					v,
					widget.binding.riseSelectColor.helper.backgroundColorNormal,
					widget.RiseColorChanged()
				)
			}

			// Toggles the second star filter, mirrors it on the flag view and marks the calendar
			// config as changed so later reads know the filter was edited.
			25 -> {
				val dialog: CalendarSettingDialog = target as CalendarSettingDialog
				CalendarHelper.calendarFilter.star[1] = !CalendarHelper.calendarFilter.star[1]
				(dialog.binding as ct4.module.news.databinding.DialogCalendarSettingBinding).flImportant1.setSelected(CalendarHelper.calendarFilter.star[1])
				CalendarHelper.configChanged = true
			}

			// The sort cycles 0 to 1 to 2 and back to 0, and data reloads before the icon is
			// updated.
			26 -> {
				val fragment1: MarketOrderListFragment =
					target as MarketOrderListFragment
				fragment1.sortType =
					(fragment1.sortType + 1) % 3
				fragment1.loadData()
				when (fragment1.sortType) {
					0 -> {
						fragment1.binding.sortIconImage.setImageResource(CT4R.drawable.trading_ic_sort_default)
						fragment1.binding.sortIconImage.setRotation(0f)
					}
					1 -> {
						fragment1.binding.sortIconImage.setImageResource(CT4R.drawable.trading_ic_sort)
						fragment1.binding.sortIconImage.setRotation(0f)
					}
					// State 2 reuses the sort icon turned 180 degrees to show the opposite order.
					2 -> {
						fragment1.binding.sortIconImage.setImageResource(CT4R.drawable.trading_ic_sort)
						fragment1.binding.sortIconImage.setRotation(180f)
					}
					else -> {}
				}
			}

			// Fields that are blank or not numbers become null in the change request; the remark
			// is always sent as entered.
			27 -> {
				val dialog: TradePendingReviseDialog = target as TradePendingReviseDialog
				val binding: TradingPendingReviseDialogBinding = dialog.binding
				val changeParam: TradeOrderChangeParam = dialog.changeParam
				changeParam.pendingPrice = binding.pendingView.value.toDoubleOrNull()
				changeParam.stopLoss = binding.stopLossView.value.toDoubleOrNull()
				changeParam.takeProfit = binding.takeProfitView.value.toDoubleOrNull()
				changeParam.comment = binding.etRemark.text.toString()
				(dialog.presenter.value as TradeRevisePresenter)
					.reviseOrder(changeParam)
			}

			// Picks quote style 1 and shows it as the focus style, clearing the normal option.
			28 -> {
				val newInstance: NewGuideActivity = target as NewGuideActivity
				newInstance.quoteStyle = 1
				newInstance.binding.ivNormal.setSelected(false)
				newInstance.binding.ivFocus.setSelected(true)
				newInstance.binding.viewQuotationStyle.showFocusStyle()
			}

			else -> (target as CalendarDataMarketAnalysisDialog).dismiss()
		}
	}
}
