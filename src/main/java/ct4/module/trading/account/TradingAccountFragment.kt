/*
 * Shows a trading account's figures above a positions/history pager. A state layout switches
 * between normal content (0), a no-linked-account prompt (5) and a login prompt (7), based on the
 * session user and the last stored trade account. initViews builds the states, subscribes to
 * event-bus updates and calls loadAccountAndTabs; onResume repeats the same check and rebinds.
 * bindAccountInfo derives the margin rate and passes every figure as a string to
 * showAccountValues. The isFirstLayout flag, shared by showAccountValues and layoutValuePair,
 * makes the single-line or wrapped decision happen once.
 */
package ct4.module.trading.account

import ct4.common.simpleRouter.RouteBuilder

import com.jeremyliao.liveeventbus.LiveEventBus

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.common.entity.UserBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.ui_helper.setValueColor
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.CT4TextView
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingAccountFragmentBinding
import ct4.module.trading.history.TradingHistoryFragment
import ct4.module.trading.main.TradingMainViewModel
import ct4.module.trading.positions.TradingPositionsFragment
import density.scaled
import density.DensityUtil
import env.EnvHolder
import format.NumberFormatter
import json.JsonHelper
import prefs.PreferenceStore
import resource.getContextString
import app.state.UnLoginState
import app.state.UnlinkAccountState
import textfit.fitText

/**
 * 账户详情界面
 */
class TradingAccountFragment : CT4BaseMVPFragment<TradingAccountFragmentBinding>() {

    /**
     * Null until initViews builds it, so show calls made before then do nothing because of the
     * safe calls.
     */
    private var stateLayout: StateLayout? = null


    /**
     * Scoped to the host activity, so the refresh flag set here is seen by everything sharing that
     * model.
     */
    private val viewModel: TradingMainViewModel by activityViewModels()

    /**
     * Measures the unwrapped text widths with each view's own paint and compares their sum with
     * half of the screen width minus 48dp, not with the view's real width. Example: a 1080px
     * screen at density 3 gives (1080 - 144) / 2 = 468px; 200 + 270 = 470 counts as overlap, and
     * an exact 468 does too. The text must already be set.
     */
    fun textsOverlap(tvTitle: CT4TextView, tvValue: CT4TextView): Boolean {
        val screenWidth = DensityUtil.screenWidth()// 屏幕宽度
        val viewWidth = (screenWidth - DensityUtil.dpToPx(48f)) / 2// 两列平均宽度

        val titlePaint = tvTitle.paint
        val valuePaint = tvValue.paint

        val titleWidth = titlePaint.measureText(tvTitle.text.toString())
        val valueWidth = valuePaint.measureText(tvValue.text.toString())

        return titleWidth + valueWidth >= viewWidth
    }

    // isDouble 为 true 时数值换到标题下一行，否则与标题同行靠右
    private fun layoutValuePair(tvTitle: CT4TextView, tvValue: CT4TextView, isDouble: Boolean) {
        // Moves the value under its title at the start edge with a 3dp gap. Start is set to 0,
        // which is ConstraintLayout's PARENT_ID.
        if (isDouble) {
            val value: ConstraintLayout.LayoutParams = tvValue.layoutParams as ConstraintLayout.LayoutParams
            value.apply {
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                startToStart = 0
                topToBottom = tvTitle.id
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topMargin = DensityUtil.dp2px(3)
            }
            // Reassigning the params makes the view request a new layout; changing the fields
            // alone would not.
            tvValue.layoutParams = value
        } else {

            val value: ConstraintLayout.LayoutParams = tvValue.layoutParams as ConstraintLayout.LayoutParams
            value.apply {
                // Puts the value back on the title's row, pinned to the parent's end and top.
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.UNSET
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = 0
            }
            tvValue.layoutParams = value
        }
        // Cleared after any call, so later showAccountValues calls keep this arrangement even when
        // the numbers get longer.
        isFirstLayout = false
    }

    /**
     * Starts true, so the first showAccountValues call measures and lays out the pairs.
     */
    private var isFirstLayout: Boolean = true

    override fun initViews(view: View) {
        val accountInfoView = binding.vAccountInfo
        accountInfoView.hostActivity = activity
        accountInfoView.lifecycleOwner = viewLifecycleOwner
        // Passes the pushed version to the account info view, which decides what to do with it.
        LiveEventBus.get<Int>("PUSH_TRADE_ACCOUNT_PASSWORD_ERROR").observe(viewLifecycleOwner, Observer { version: Int ->
            accountInfoView.checkPasswordVersion(version)
        })
        // 状态码：0 正常，5 无交易账号，7 未登录
        val builder = StateLayout.Builder(binding.accountCoordinator)
        val msg = getContextString(R.string.trading_main_login_tip)
        // The login state shows the tip text and runs LoginNavigation when used.
        builder.states.put(7, UnLoginState(msg, LoginNavigation))
        // The no-account state opens the add-account dialog on the host activity.
        builder.states.put(5, UnlinkAccountState {
            AddWayDialog(requireActivity()).show()
        })
        // Built once here; every later show(n) call goes through this instance.
        stateLayout = builder.build()

        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // AppBarLayout reports 0 when fully expanded and a negative offset while
                // collapsing, so refresh is on only when expanded.
                viewModel.setRefreshEnable(verticalOffset >= 0)
            }
        })

        // Rebinding reapplies setValueColor to the profit/loss value after a colour scheme change.
        LiveEventBus.get<Any>("UP_DOWN_COLOR_CHANGE").observe(viewLifecycleOwner, Observer {
            TradeAccountHelper.loadLastAccount()?.let {
                bindAccountInfo(it)
            }
        })

        // An account switch rebuilds the pager and tabs, not just the figures.
        LiveEventBus.get<Any>("TRADE_ACCOUNT_CHANGE").observe(viewLifecycleOwner, Observer {
            loadAccountAndTabs()
        })

        LiveEventBus.get<Any>("PUSH_TRADE_ACCOUNT").observe(viewLifecycleOwner, Observer {
            // Pushes that arrive with no session user are dropped.
            if (UserSession.currentUser == null) {
                return@Observer
            }
            TradeAccountHelper.loadLastAccount()?.let {
                bindAccountInfo(it)
            }
        })

        // First load when the view is created; onResume then rechecks state and rebinds values.
        loadAccountAndTabs()
    }

    override fun onResume() {
        super.onResume()
        // Restores the user from preferences under a key tied to the environment name. Gson
        // returns null for a missing string, so the user stays null and the login state shows.
        if (UserSession.currentUser == null) {
            val key = "key_user_info_" + EnvHolder.envName()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.storage, key)
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        if (UserSession.currentUser != null) {
            // The first lookup only tests for an account; the second one supplies it for binding.
            if (TradeAccountHelper.loadLastAccount() == null) {
                stateLayout?.show(5)
                return
            }
            TradeAccountHelper.loadLastAccount()?.let {
                stateLayout?.show(0)
                bindAccountInfo(it)
            }
        } else {
            stateLayout?.show(7)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindAccountInfo(info: TradeAccountInfoBean) {
        binding.vAccountInfo.setAccountDetail(info)

        // Titles carry the currency in parentheses after the label.
        binding.tvNetWorthTitle.text = getString(R.string.trading_analysis_equity) + "(" + info.currency + ")"
        binding.tvProfitLossTitle.text = getString(R.string.trading_common_position_profit_loss) + "(" + info.currency + ")"
        var rateStr: String? = null
        // The rate stays null unless both values exist. Example: net worth 1500 and occupied 1000
        // give 1.5 * 100 = 150.0. Zero occupied margin gives "0.0" instead of Infinity.
        if (info.netWorth != null && info.occupyEarnestMoney != null) {
            // 保证金率 = 净值 / 占用保证金 * 100
            rateStr = if (info.occupyEarnestMoney?.toDouble() == 0.0) {
                "0.0"
            } else {
                "${info.netWorth?.toDouble()?.div(info.occupyEarnestMoney!!.toDouble())?.times(100)}"
            }
        }
        // Values are passed as strings; rounding happens in showAccountValues.
        showAccountValues(
            "${info.surplus}",
            "${info.netWorth}",
            "${info.profitAndLoss}",
            "${info.occupyEarnestMoney}",
            "${info.earnestMoney}",
            rateStr
        )
    }

    fun loadAccountAndTabs() {
        if (UserSession.currentUser == null) {
            val key = "key_user_info_" + EnvHolder.envName()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.storage, key)
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        if (UserSession.currentUser != null) {
            if (TradeAccountHelper.loadLastAccount() == null) {
                stateLayout?.show(5)
                return
            }
            stateLayout?.show(0)
            // New child fragments and a new adapter are made on every call, including each account
            // change event.
            val fragmentList: List<Fragment> =
                listOf(TradingPositionsFragment(), TradingHistoryFragment())
            binding.accountViewPager.setAdapter(ViewPager2Adapter(this, fragmentList))
            // Title order must match fragmentList: positions first, then history.
            binding.accountTabLayout.setup(
                listOf(getString(R.string.trading_common_positions), getString(R.string.trading_common_history)),
                binding.accountViewPager,
                CT4TabLayout.TabConfig(
                    fontUnselected = ct4.lib.ui.R.color.font_c1,
                    fontSelected = ct4.lib.ui.R.color.font_c2,
                    fontSizeUnselected = 16f,
                    fontSizeSelected = 16f
                ),
                true
            )
            // Figures are bound after the tabs are built.
            TradeAccountHelper.loadLastAccount()?.let { bindAccountInfo(it) }
        } else {
            stateLayout?.show(7)
        }
    }

    /**
     * 更新账号数据信息
     */
    fun showAccountValues(
        surplus: String?,
        netWorth: String?,
        profitAndLoss: String?,
        occupyEarnestMoney: String?,
        earnestMoney: String?,
        rate: String?
    ) {

        //显示的小数位数
        val digits: Int = TradeAccountHelper.getDefaultDigits()
        // All money values share one decimal count from TradeAccountHelper; only the rate is fixed
        // at 2.
        binding.tvBalanceValue.text = NumberFormatter.format(digits, surplus, false)
        binding.tvNetWorth.text = NumberFormatter.format(digits, netWorth, false)
        binding.tvProfitLoss.text = NumberFormatter.format(digits, profitAndLoss, false)
        // Colour is chosen from the raw profit string, not from the formatted text.
        binding.tvProfitLoss.setValueColor(profitAndLoss)
        binding.tvUsedValue.text = NumberFormatter.format(digits, occupyEarnestMoney, false)
        binding.tvFreeValue.text = NumberFormatter.format(digits, earnestMoney, false)
        //        保证金率百分点要带个百分号（固定2位小数）
        val rateTxt = NumberFormatter.format(2, rate, false)
        // The percent sign is added only when the formatter did not return its "- -" placeholder,
        // e.g. "150.00%".
        binding.tvMarginValue.text = if (rateTxt != "- -") "$rateTxt%" else rateTxt

        //区分单行显示或多行显示
        if (isFirstLayout) {
            // Checks the pairs in order and stops at the first overlap; one wide pair makes all
            // four wrap.
            var isWrap: Boolean = textsOverlap(binding.tvBalanceTitle, binding.tvBalanceValue)
            if (!isWrap) {
                isWrap = textsOverlap(binding.tvUsedTitle, binding.tvUsedValue)
                if (!isWrap) {
                    isWrap = textsOverlap(binding.tvFreeTitle, binding.tvFreeValue)
                    if (!isWrap) {
                        isWrap = textsOverlap(binding.tvMarginTitle, binding.tvMarginValue)
                    }
                }
            }

            // All four rows get the same arrangement so the columns stay aligned.
            layoutValuePair(binding.tvBalanceTitle, binding.tvBalanceValue, isWrap)
            layoutValuePair(binding.tvUsedTitle, binding.tvUsedValue, isWrap)
            layoutValuePair(binding.tvFreeTitle, binding.tvFreeValue, isWrap)
            layoutValuePair(binding.tvMarginTitle, binding.tvMarginValue, isWrap)

//            自动适应文本
            binding.tvNetWorth.fitText(anchorWidth = (DensityUtil.screenWidth() - DensityUtil.dpToPx(48f)) / 2, minTextSize = 12.scaled(), maxTextSize = 24.scaled())
            // Net worth and profit/loss are not wrapped; their text is sized to fit half a column,
            // between 12 and 24 scaled units.
            binding.tvProfitLoss.fitText(anchorWidth = (DensityUtil.screenWidth() - DensityUtil.dpToPx(48f)) / 2, minTextSize = 12.scaled(), maxTextSize = 24.scaled())

        }
    }


    /**
     * Passed to UnLoginState as its click action; it routes to "LOGIN_ACTIVITY".
     */
    object LoginNavigation : () -> Unit {
        override fun invoke() {
            RouteBuilder("LOGIN_ACTIVITY").navigate()
        }
    }

    /**
     * The layout is inflated without attaching it; container only supplies layout parameters.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingAccountFragmentBinding {
        return TradingAccountFragmentBinding.inflate(inflater, container, false)
    }
}
