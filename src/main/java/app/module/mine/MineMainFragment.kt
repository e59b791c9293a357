/*
 * Renders the "mine" page: the logged-in or visitor header, the profile, the current trade account
 * card and the identity-auth banner. initViews sizes the header, calls refreshLoginViews and
 * subscribes to LiveEventBus events. Each event leads to refreshLoginViews, loadTradeAccount or a
 * presenter request. The presenter answers through the MineView callbacks showAccountDetail,
 * showUserInfo, showAccountCount and hideLoading. Shared state is the current account, two flags
 * that gate a single background redraw, and the trade push subscription, which is registered only
 * while resumed and cleared on pause.
 */
package app.module.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import appstate.ActivityKeeper
import click.ClickUtils
import com.evretra.bls.uilib.utils.getResString
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.ResourceUtils
import ct4.base.mvp.presenters
import ct4.common.entity.UserBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.user.UserInfo
import ct4.common.helper.TraderSettings
import ct4.common.push.trade.TradePushManager
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.ui_helper.updateStyledText
import ct4.module.mine.databinding.FragmentMineMainBinding
import ct4.module.mine.trade.main.AccountManagementActivity
import density.dp
import density.dpToPx
import env.EnvHolder
import image.loadAvatar
import json.JsonHelper
import listutil.wrapList
import format.NumberFormatter
import density.DensityUtil
import prefs.PreferenceStore
import textsize.setAutoSize

/**
 * The presenter issues the requests and calls back into this class through MineView, so every
 * show* method runs on whatever binding is current.
 */
class MineMainFragment :
    CT4BaseMVPFragment<FragmentMineMainBinding>(),
    MineView {

    // 最后一次触发刷新的时间戳，防抖用
    private var lastRefreshTime = 0L

    /** Whether the account name is shown masked. */
    var isPrivateMode = false

    /**
     * Nullable view of the binding, readable from outside the class.
     */
    val viewBinding: FragmentMineMainBinding? get() = binding


    /**
     * The account the card currently shows. loadTradeAccount sets it, possibly to null, and
     * showAccountDetail sets it. PushTradeAccountObserver and hideLoading read it to decide their
     * behaviour.
     */
    @JvmField
    var tradeAccountInfo: TradeAccountInfoBean? = null
    val accountInfo: TradeAccountInfoBean? get() = tradeAccountInfo
    /**
     * Becomes true only at the end of showAccountDetail and is never reset here. It is one of the
     * gates in checkTradingAccountBg.
     */
    private var accountInfoReady = false
    /**
     * Once true, checkTradingAccountBg does nothing, so the posted invalidate runs at most once
     * per fragment instance.
     */
    private var tradingAccountBgChecked = false
    /**
     * Public JvmField so code outside the class can set it. onResume reads it, then resets it
     * after one getUserAuth call.
     */
    @JvmField
    var needAuthRefresh = false
    private var isViewReady = false

    /**
     * attachToRoot is false because the fragment framework adds the returned root view to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineMainBinding {
        return FragmentMineMainBinding.inflate(inflater, container, false)
    }

    val presenter: MinePresenter by presenters()

    override fun initViews(view: View) {
        // Makes the top spacer exactly as tall as the status bar, so the page content starts below
        // it.
        val topView = binding.vTop
        val layoutParams = topView.layoutParams
        layoutParams.height = DensityUtil.getStatusBarHeight()
        topView.layoutParams = layoutParams

        // The first refresh runs before any observer is registered, so the page is filled even if
        // no event ever arrives.
        refreshLoginViews()

        // Every observer is tied to viewLifecycleOwner, so it is removed when the view is
        // destroyed and never touches a dead binding.
        LiveEventBus.get<Boolean>("LOGIN_STATUS_CHANGE")
            .observe(viewLifecycleOwner, RefreshLoginViewObserver(this))
        LiveEventBus.get<Any>("MODIFY_USER_PROFILE")
            .observe(viewLifecycleOwner) { refreshLoginViews() }
        LiveEventBus.get<Any>("MODIFY_USER_AVATAR")
            .observe(viewLifecycleOwner) { refreshLoginViews() }
        LiveEventBus.get<Any>("TRADE_ACCOUNT_CHANGE")
            .observe(viewLifecycleOwner, ChangeAccountObserver(this))
        LiveEventBus.get<Any>("TRADE_ACCOUNT_REFRESH")
            .observe(viewLifecycleOwner, RefreshAccountObserver(this))
        LiveEventBus.get<String>("TRADE_ACCOUNT_ADD")
            .observe(viewLifecycleOwner, RefreshAfterAddAccountObserver(this))
        LiveEventBus.get<Any>("TRADE_ACCOUNT_DELETE")
            .observe(viewLifecycleOwner, DeleteAccountObserver(this))
        LiveEventBus.get("PUSH_TRADE_ACCOUNT", TradeAccountInfoBean::class.java)
            .observe(viewLifecycleOwner, PushTradeAccountObserver(this))
        LiveEventBus.get("PUSH_TRADE_ACCOUNT_PASSWORD_ERROR", Boolean::class.java)
            .observe(viewLifecycleOwner, PushTradePasswordErrorObserver(this))
        LiveEventBus.get("REFRESH_USER_AUTH_STATUS", Boolean::class.java)
            .observe(viewLifecycleOwner, RefreshUserAuthStatusObserver(this))
        LiveEventBus.get("REFRESH_USER_INFO", Boolean::class.java)
            .observe(viewLifecycleOwner, RefreshUserInfoObserver(this))
        // 状态为 true 时刷新，2 秒内不重复刷新
        ActivityKeeper.appForeground
            .observe(viewLifecycleOwner) { value ->
                if (value!!) {
                    val now = System.currentTimeMillis()
                    // lastRefreshTime is stamped by every refreshLoginViews call, including
                    // event-driven ones. Example: a refresh at 10,000 ms followed by foregrounding
                    // at 11,500 gives a gap of 1,500 and is skipped; foregrounding at 12,100 gives
                    // 2,100 and refreshes.
                    if (now - lastRefreshTime > 2000L) {
                        refreshLoginViews()
                    }
                }
            }

        binding.clAccountCard.changeAccountBtn.setOnClickListener {
            startActivity(Intent(requireContext(), AccountManagementActivity::class.java))
        }
        binding.clAccountCard.stvAddAccount.setOnClickListener {
            MineRoutes.startAddTradeAccount(requireContext())
        }
        binding.message.setOnClickListener {
            MineRoutes.startMessageCenter(it.context)
        }

        binding.warning.setOnClickListener {
            MineRoutes.startNoticeActivity(it.context)
        }
        // 按配置决定是否隐藏帮助中心
        if (TraderSettings.isCloudTrader()) {
            binding.itemHelpCenter.isVisible = false
        } else {
            binding.itemHelpCenter.isVisible = true
            binding.itemHelpCenter.setOnClickListener(app.listener2.ClickActionListener(2))
        }

        // The settings, customer service, favorites, trading account and auth entries use named
        // listener classes. The simple routes stay inline lambdas.
        binding.settings.setOnClickListener(MineSettingClickListener())

        // Both the visitor avatar and the login/register text open the login screen with the same
        // argument, through the single-click wrapper.
        ClickUtils.setSingleClick({ clicked ->
            MineRoutes.startLogin(clicked.context, 0)
        }, binding.visitorAvatar)

        ClickUtils.setSingleClick({ clicked ->
            MineRoutes.startLogin(clicked.context, 0)
        }, binding.logRegister)
        binding.itemCustomer.setOnClickListener(MineCustomerServiceClickListener())
        binding.avatar.setOnClickListener {
            MineRoutes.startProfileSetting(it.context)
        }

        binding.tvUserName.setOnClickListener {
            MineRoutes.startProfileSetting(it.context)
        }

        binding.viewFollow.apply {
            primaryTextView.setText("10")
            secondaryTextView.setText("关注")
        }
        binding.viewFollow.setOnClickListener {
            MineRoutes.startFollowList(requireContext())
        }
        binding.viewFavorites.apply {
            primaryTextView.setText("99")
            secondaryTextView.setText("收藏")
        }
        binding.viewFavorites.setOnClickListener(MineFavoriteClickListener(this))

        // 交易账户入口
        binding.clAccountCard.tradingAccountBg.setOnClickListener(MineTradingAccountClickListener(this))

        // 认证入口，返回后刷新认证状态
        // The flag is consumed once by onResume when the auth screen returns, so auth status is
        // fetched again.
        binding.clUnAuth.setOnClickListener(MineLoginClickListener(this))

        // 入金 / 出金 / 转账
        binding.clAccountCard.llDeposit.setOnClickListener {
            // Deposit and withdrawal share startNeedAuth and differ only in the second argument;
            // transfer goes straight to its screen. The gray styling set in showAccountDetail
            // changes only how these entries look, and the listeners stay attached.
            MineRoutes.startNeedAuth(requireContext(), 0)
        }
        binding.clAccountCard.llWithdrawal.setOnClickListener {
            MineRoutes.startNeedAuth(requireContext(), 1)
        }
        binding.clAccountCard.llTransfer.setOnClickListener {
            MineRoutes.startTransfer(requireContext())
        }

        binding.ivPrivate.setOnClickListener {
            MineRoutes.startAccountPrivacy(requireContext())
        }

    }

    // 根据登录状态刷新页面
    fun refreshLoginViews() {
        // The stamp is taken first, so the foreground debounce counts this call even when the user
        // is logged out.
        lastRefreshTime = System.currentTimeMillis()
        // When logged in, the cached account is drawn immediately through loadTradeAccount. The
        // presenter then fetches the user info, the current account and the auth state, which
        // arrive later through the show* callbacks. When logged out, no data is cleared; only the
        // visibility below changes.
        if (isLoggedIn()) {
            loadTradeAccount()
            presenter.queryUserInfo()
            presenter.getCurrentTradeAccount(null)
            presenter.getUserAuth()
        }
        // The first isLoggedIn call may load the user from prefs; later calls reuse
        // UserSession.currentUser. clUnLogin and clLogin are always opposite, and warning follows
        // clLogin.
        binding.clUnLogin.visibility = if (isLoggedIn()) View.GONE else View.VISIBLE
        binding.clLogin.visibility = if (isLoggedIn()) View.VISIBLE else View.GONE
        binding.warning.visibility = if (!isLoggedIn()) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // checkTradingAccountBg requires isResumed, so this covers account info that arrived while
        // the fragment was not resumed.
        checkTradingAccountBg()
        presenter.refresh(null)
        if (needAuthRefresh) {
            presenter.getUserAuth()
            needAuthRefresh = false
        }
    }

    override fun onPause() {
        // Pushes are registered only in showAccountDetail while resumed, so after a pause they
        // return only when showAccountDetail runs again.
        super.onPause()
        // 离开页面时停止推送
        TradePushManager.clear()
    }

    /**
     * Holds the digits value from the last updateAssetAmounts call. Auto-size is reapplied only
     * when digits differs. Starting at 0, a first call with digits 2 applies it, while a first
     * call with digits 0 does not.
     */
    private var lastLayoutWidth = 0

    // 账户信息就绪且背景可见时，等 layout 完成后再处理
    fun checkTradingAccountBg() {
        // All three must hold: the fragment is resumed, showAccountDetail has run, and the check
        // has not already fired. If tradingAccountBg is hidden, the flag stays false, so a later
        // call can still fire.
        if (isResumed && accountInfoReady && !tradingAccountBgChecked) {
            if (binding.clAccountCard.tradingAccountBg.isVisible) {
                tradingAccountBgChecked = true
                // post 确保 layout 完成
                binding.clAccountCard.tradingAccountBg.post {
                    binding.clAccountCard.tradingAccountBg.invalidate()
                }
            }
        }
    }

    // 显示账户信息
    @SuppressLint("SetTextI18n")
    override fun showAccountDetail(data: TradeAccountInfoBean) {
        // Stored before the push logic so it reads the new account, and so hideLoading sees a
        // non-null value.
        tradeAccountInfo = data
        // 页面可见时重新订阅交易账户推送
        if (isResumed) {
            // Clearing first keeps at most one account subscribed. The code is used only when
            // platformAccountCode is non-empty and both accountStatus and connectionStatus equal
            // 1. Example: connectionStatus 0 gives an empty code, so nothing is registered and
            // pushes stay cleared.
            TradePushManager.clear()
            tradeAccountInfo?.let { info ->
                val ct4Token = info.ct4Token.orEmpty()
                val accountCode = if (!info.platformAccountCode.isNullOrEmpty()
                    && info.accountStatus == 1
                    && info.connectionStatus == 1) {
                    info.platformAccountCode!!
                } else ""
                if (ct4Token.length > 0 && accountCode.length > 0) {
                    TradePushManager.register(ct4Token, accountCode.wrapList())
                }
            }
        }
        binding.clAccountCard.clAccountInfo.isVisible = true
        binding.clAccountCard.tvAccountNum.text = data.accountNum.toString()

        // 账户标签
        when (data.isReal) {
            // isReal 1 shows the real tag and 3 the contest tag; any other value, null included,
            // shows demo. Each background uses the text hue at a low alpha.
            1 -> {
                binding.clAccountCard.rtvTagDemo.setText(getString(R.string.common_account_real))
                binding.clAccountCard.rtvTagDemo.setTextColor(Color.parseColor("#FF00A480"))
                binding.clAccountCard.rtvTagDemo.helper.setBackgroundColorNormal(
                    Color.parseColor("#1A00A480"))
            }
            3 -> {
                binding.clAccountCard.rtvTagDemo.setText(getString(R.string.mine_contest))
                binding.clAccountCard.rtvTagDemo.setTextColor(Color.parseColor("#FFDEAA0D"))
                binding.clAccountCard.rtvTagDemo.helper.setBackgroundColorNormal(
                    Color.parseColor("#26F0BE0B"))
            }
            else -> {
                binding.clAccountCard.rtvTagDemo.setText(getString(R.string.common_account_demo))
                binding.clAccountCard.rtvTagDemo.setTextColor(Color.parseColor("#FF1677FF"))
                binding.clAccountCard.rtvTagDemo.helper.setBackgroundColorNormal(
                    Color.parseColor("#1A1677FF"))
            }
        }
        // 账户类型
        if (data.accountType.isNullOrEmpty()) {
            binding.clAccountCard.rtvTagType.isVisible = false
        } else {
            binding.clAccountCard.rtvTagType.isVisible = true
            binding.clAccountCard.rtvTagType.setText(data.accountType)
        }
        // 只读账户
        binding.clAccountCard.rtvTagRead.visibility =
            if (data.isCreate == true) View.GONE else View.VISIBLE
        // Above, the read-only tag shows unless isCreate is exactly true, so null shows it too.
        // The failure icon and status text show for any connectionStatus other than 1, null
        // included.
        binding.clAccountCard.ivFail.visibility = if (data.connectionStatus == 1) View.GONE else View.VISIBLE
        binding.clAccountCard.tvStatus.visibility = if (data.connectionStatus == 1) View.GONE else View.VISIBLE
        binding.clAccountCard.tvCurrency.setText(data.currency ?: "")
        // A null netWorth or profitAndLoss stays null, and updateAssetAmounts turns it into its
        // placeholder.
        updateAssetAmounts(data.netWorth?.toString(), data.profitAndLoss?.toString())
        // The action icons take normal colors only when isCreate is true, isReal is 1 and
        // accountStatus is 1. Example: a demo account with isReal 2 gets the gray set.
        if (data.isCreate == true && data.isReal == 1 && data.accountStatus == 1) {
            binding.clAccountCard.ivDeposit.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_deposit)
            binding.clAccountCard.tvDeposit.setTextColor(getResColor(ct4.lib.ui.R.color.font_c2))
            binding.clAccountCard.ivWithdrawal.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_withdrawal)
            binding.clAccountCard.tvWithdrawal.setTextColor(getResColor(ct4.lib.ui.R.color.font_c2))
            binding.clAccountCard.ivTransfer.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_transfer)
            binding.clAccountCard.tvTransfer.setTextColor(getResColor(ct4.lib.ui.R.color.font_c2))
        } else {
            binding.clAccountCard.ivDeposit.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_deposit_gray)
            binding.clAccountCard.tvDeposit.setTextColor(getResColor(ct4.lib.ui.R.color.grey_g5))
            binding.clAccountCard.ivWithdrawal.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_withdrawal_gray)
            binding.clAccountCard.tvWithdrawal.setTextColor(getResColor(ct4.lib.ui.R.color.grey_g5))
            binding.clAccountCard.ivTransfer.setImageResource(ct4.lib.ui.R.drawable.mine_ic_account_transfer_gray)
            binding.clAccountCard.tvTransfer.setTextColor(getResColor(ct4.lib.ui.R.color.grey_g5))
        }

        // Must be set before the call below, or the background check would see it false. After
        // that, TRADE_ACCOUNT_INFO is posted on every call, including push-driven ones.
        accountInfoReady = true
        checkTradingAccountBg()

        // 通知其他模块账户信息
        LiveEventBus.get<TradeAccountInfoBean>("TRADE_ACCOUNT_INFO").post(data)
    }

    override fun showAccountCount(state: Int) {
        // State 2 shows "verified", hides the arrow and disables clUnAuth so the auth entry no
        // longer opens. State 1 shows "under review" and any other value "unverified"; both keep
        // the entry enabled.
        if (state == 2) {
            binding.tvUnAuth.setText(getResString(R.string.mine_has_auth))
            binding.tvUnAuth.setTextColor(getResColor(R.color.font_c1_1))
            binding.clUnAuth.helper.setBackgroundColorNormal(getResColor(R.color.theme_t6))
            binding.ivAuthArrow.visibility = View.GONE
            binding.clUnAuth.setEnabled(false)
        } else {
            binding.tvUnAuth.setTextColor(getResColor(R.color.font_c1))
            binding.tvUnAuth.setText(
                if (state == 1) getResString(R.string.mine_auth_state_under_review) else
                    getResString(R.string.mine_account_identity_unverified)
            )
            binding.ivAuthArrow.visibility = View.VISIBLE
            binding.clUnAuth.helper.setBackgroundColorNormal(getResColor(R.color.grey_g6))
            binding.clUnAuth.setEnabled(true)
        }
    }

    // 用户信息
    override fun showUserInfo(data: UserInfo) {
        // Does nothing when logged out. The inner block reloads the cached user only if
        // currentUser is null at that point.
        if (isLoggedIn()) {
            if (UserSession.currentUser == null) {
                val key = "key_user_info_" + EnvHolder.getKeySuffix()
                val store = PreferenceStore.Holder.instance
                val json = store.getString(store.prefs, key)
                UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
            }
            // Attaching the fresh UserInfo to the session user lets other readers of UserSession
            // see the updated profile.
            UserSession.currentUser?.userInfo = data
            // Both null and whitespace-only avatars fall back to the bundled default image.
            if (data.avatar.isNullOrBlank()) {
                binding.avatar.setImageResource(R.drawable.mine_ic_default_avatar)
            } else {
                binding.avatar.loadAvatar(data.avatar)
            }
            binding.tvUserName.setText(data.getShowName())
        }
    }

    override fun hideLoading() {
        // 没有账户信息时隐藏 clAccountInfo
        if (tradeAccountInfo == null) {
            binding.clAccountCard.clAccountInfo.isVisible = false
        }
    }

    /**
     * Login change and account delete run a full refresh; account change reloads the cached
     * account; refresh, add and password-error events fetch the current account with null. None of
     * these observers read the event value.
     */
    class RefreshLoginViewObserver(private val fragment: MineMainFragment) :
        Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            fragment.refreshLoginViews()
        }
    }

    class DeleteAccountObserver(private val fragment: MineMainFragment) : Observer<Any> {
        override fun onChanged(value: Any) {
            fragment.refreshLoginViews()
        }

    }

    class ChangeAccountObserver(private val fragment: MineMainFragment) :
        Observer<Any> {
        override fun onChanged(value: Any) {
            fragment.loadTradeAccount()
        }
    }

    class RefreshAccountObserver(private val fragment: MineMainFragment) :
        Observer<Any> {
        override fun onChanged(value: Any) {
            fragment.presenter.getCurrentTradeAccount(null)
        }
    }

    // 添加交易账号回调
    class RefreshAfterAddAccountObserver(private val fragment: MineMainFragment) : Observer<String> {
        override fun onChanged(value: String) {
            fragment.presenter.getCurrentTradeAccount(null)
        }
    }
    class RefreshUserInfoObserver(private val fragment: MineMainFragment) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            fragment.presenter.queryUserInfo()
        }
    }

    class PushTradeAccountObserver(private val fragment: MineMainFragment) : Observer<TradeAccountInfoBean> {
        override fun onChanged(value: TradeAccountInfoBean) {
            // Pushes are ignored until an account with a code is shown. A push for the same code
            // with accountStatus 1 is drawn directly. Any other push, for another account or a
            // non-1 status, triggers a fetch by the current code.
            val currentId = fragment.tradeAccountInfo?.platformAccountCode ?: return
            if (value.platformAccountCode == currentId
                && value.accountStatus == 1) {
                fragment.showAccountDetail(value)
            } else {
                fragment.presenter.getCurrentTradeAccount(currentId)
            }
        }
    }

    class PushTradePasswordErrorObserver(private val fragment: MineMainFragment) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            fragment.presenter.getCurrentTradeAccount(null)
        }
    }

    // 刷新认证状态
    class RefreshUserAuthStatusObserver(private val fragment: MineMainFragment) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            fragment.presenter.getUserAuth()
        }
    }

    /**
     * An empty or null net worth shows "- -" and an empty profit shows nothing. Both values are
     * otherwise formatted with the helper's default digits.
     */
    fun updateAssetAmounts(netWorth: String?, profitLossRatio: String?) {

        val digits = TradeAccountHelper.getDefaultDigits()
        // This local shadows the binding property; the last line reaches the property through
        // this.binding.
        val binding = binding
        // 净值
        if (netWorth.isNullOrEmpty()) {
            binding.clAccountCard.tvNetWorth.text = "- -"
        } else {
            binding.clAccountCard.tvNetWorth.text = NumberFormatter.format(netWorth, digits)
        }
        // 盈亏
        if (profitLossRatio.isNullOrEmpty()) {
            binding.clAccountCard.tvProfitLoss.text = ""
        } else {
            binding.clAccountCard.tvProfitLoss.text = NumberFormatter.format(profitLossRatio, digits, true)
        }
        // Net worth gets 60% of the screen width and profit 40%, each minus 48dp. Example: a
        // 1080px screen at density 3 gives 648 − 144 = 504px for net worth, with text between 12
        // and 22dp.
        if (lastLayoutWidth != digits) {
            // 按屏幕宽度设置自动字号
            binding.clAccountCard.tvNetWorth.setAutoSize(
                (DensityUtil.getScreenWidth() * 0.6).toFloat() - dpToPx(48),
                12.dp,
                22.dp
            )
            binding.clAccountCard.tvProfitLoss.setAutoSize(
                (DensityUtil.getScreenWidth() * 0.4).toFloat() - dpToPx(48),
                12.dp,
                18.dp
            )
        }
        lastLayoutWidth = digits

        this.binding.clAccountCard.tvProfitLoss.updateStyledText(profitLossRatio, signColor = ResourceUtils.getColor(R.color.font_c5_1))
    }

    fun loadTradeAccount() {
        // The account comes from the helper's local store, not the server, so the card can draw
        // before any request returns.
        val lastAccount = TradeAccountHelper.loadLastAccount()
        tradeAccountInfo = lastAccount
        // A null account also nulls tradeAccountInfo, so hideLoading keeps the card hidden and
        // PushTradeAccountObserver ignores pushes.
        if (lastAccount == null) {
            binding.clAccountCard.clAccountInfo.isVisible = false
            // 没有账户时停止推送
            TradePushManager.clear()
            return
        }
        showAccountDetail(lastAccount)
    }

    companion object {
        // 内存中没有用户时从本地缓存读取
        @JvmStatic
        fun isLoggedIn(): Boolean {
            // If no user is in memory, the JSON cached under the env-suffixed key is parsed with
            // Gson and kept in UserSession. Later calls therefore skip prefs. With nothing stored,
            // the result stays null and the user counts as logged out.
            if (UserSession.currentUser == null) {
                val key = "key_user_info_" + EnvHolder.getKeySuffix()
                val store = PreferenceStore.Holder.instance
                val json = store.getString(store.prefs, key)
                UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
            }
            return UserSession.currentUser != null
        }
    }

}
