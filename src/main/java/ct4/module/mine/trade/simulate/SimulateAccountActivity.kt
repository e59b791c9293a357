/*
 * Page for creating a simulated trading account. initViews attaches the click listeners and asks
 * the presenter for the open-account configurations. When onConfigListLoaded arrives, the first
 * configuration is selected and shown, and the account type picker is enabled.
 * refreshAccountDetails rebuilds the leverage and balance picker lists from selectedConfig. The
 * three choice handlers write the picked titles back. On onCreateAccountSuccess the new account
 * code is broadcast and the page closes.
 */
package ct4.module.mine.trade.simulate

import android.annotation.SuppressLint
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import app.listener.ClickHandler
import com.evretra.bls.market.detail.comment.adapter.CommentActionClickListener2
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.news.calendartab.filterdetail.SwitchClickListener
import ct4.base.mvp.presenters
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.SingleChoiceListDialog.ChoiceItemBean
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.MineActivitySimulateAccountBinding
import ct4.module.mine.trade.bean.OpenAcctConfigBean
import ct4.module.mine.trade.bean.OpenAcctConfigListBean
import ct4.module.mine.trade.bean.QueryOpenAcctConfigParam
import ct4.module.mine.trade.bean.TradeAccountCreateInfoBean
import formatter.LeverageFormatter
import aop.model.ShareBundleHelper

/**
 * 创建模拟账号页面
 */
@Route(key = "MINE_SIMULATE_ACCOUNT_ACTIVITY", type = 0)
class SimulateAccountActivity : CT4BaseMVPActivity<ViewBinding>(), MarketLotsCallback {

    /**
     * presenters returns a lazy holder, so the presenter is created on the first read of value.
     */
    private val presenterLazy = presenters<SimulateAcctPresenter>()

    val presenter: SimulateAcctPresenter get() = presenterLazy.value
    // 开户配置列表数据
    val configList = arrayListOf<OpenAcctConfigBean>()

    /**
     * Stays null until a non-empty list arrives, and refreshAccountDetails returns early while it
     * is null.
     */
    var selectedConfig: OpenAcctConfigBean? = null


    // 杠杆显示格式化
    private val leverageFormatter = LeverageFormatter(5)

    /**
     * Casts the binding made by createBinding, so reading it before the binding exists throws.
     */
    private val viewBinding: MineActivitySimulateAccountBinding
        get() = binding!! as MineActivitySimulateAccountBinding

    companion object{
        /**
         * Index of the configuration selected by default, the first one loaded.
         */
        const val DEFAULT_FLAG = 0

        /** The account type text of [config], as the list shows it. */
        fun buildAccountTypeLabel(config: OpenAcctConfigBean?): String = config.buildAccountTypeLabel()
    }

    override fun createBinding(): ViewBinding {
        return MineActivitySimulateAccountBinding.inflate(layoutInflater)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        viewBinding.tvConfirm.setOnClickListener(AuthenticationOpenView(this))
        viewBinding.clContent.setOnClickListener(ClickHandler(this, 17))
        // 获取开户配置列表
        val presenter = presenterLazy.value
        // Requests the first page of up to 100 configurations, filtered by type 2 and status 0.
        val param = QueryOpenAcctConfigParam(pageIndex = 1, pageSize = 100, type = 2, status = 0)
        presenter.getOpenAcctConfig(param)
    }

    override fun onConfigListLoaded(data: OpenAcctConfigListBean) {
        // Entries are appended to any already held. An empty result returns before anything is
        // selected, so the account type row gets no listener.
        configList.addAll(data.pageDatas)
        if (configList.isEmpty()) return
        selectedConfig = configList[DEFAULT_FLAG]
        refreshAccountDetails()
        //账户类型下拉可选
        viewBinding.llAccountType.setOnClickListener(CalendarDateClickListener(this, 11))
    }

    /** 刷新账户详情 */
    @SuppressLint("SetTextI18n")
    private fun refreshAccountDetails() {
        val config = selectedConfig?: return
        //账户类型
        val accountType = config.buildAccountTypeLabel()
        viewBinding.tvAccountType.text = accountType

        //杠杠
        viewBinding.tvLeverage.text = leverageFormatter.format(config.groupDefaultLeverage.toString())
        // Each leverage entry is converted to Int and then formatted the same way as the default
        // leverage. A null list gives the picker an empty list.
        val leverageList = config.leverageList?.map { leverageFormatter.format(it.toInt().toString()) }?:emptyList()
        // 下拉选择器
        viewBinding.llLeverage.setOnClickListener(CommentActionClickListener2(5, leverageList, this))

        //账户余额
        viewBinding.tvAccountBalance.text = config.groupDefaultDeposit?.toString()
        // Each balance becomes a Double string, so 10000 shows as "10000.0". The balance row only
        // gets a picker when at least one balance exists.
        val balances = config.defaultBalanceList?.map { it.toDouble().toString() }?:emptyList()
        if (balances.isNotEmpty()){
            viewBinding.llAccountBalance.setOnClickListener(SwitchClickListener(3, balances, this))
        }
    }

    override fun onCreateAccountSuccess(data: TradeAccountCreateInfoBean) {
        ToastUtils.show(ShareBundleHelper.getString(R.string.mine_demo_account_created))
        //发送申请成功事件
        data.platformAccountCode?.let {
            // Only posted when the code is not null. The page finishes either way.
            LiveEventBus.get<String>("TRADE_ACCOUNT_ADD").post(it)
        }
        finish()
    }

    /**
     * Maps a picked title back to a configuration by comparing it with each label. Every match is
     * applied in turn, so with duplicate labels the last match stays selected.
     */
    internal class AccountTypeChoiceHandler(private val activity: SimulateAccountActivity):Function1<ChoiceItemBean, Unit>{
        override fun invoke(choiceItem: ChoiceItemBean) {
            activity.configList.forEach {account ->
                if (account.buildAccountTypeLabel() == choiceItem.title){
                    activity.selectedConfig = account
                    activity.refreshAccountDetails()
                }
            }
        }
    }

    /**
     * Only the shown text changes; selectedConfig keeps its default leverage.
     */
    internal class LeverageChoiceHandler(private val activity: SimulateAccountActivity):Function1<ChoiceItemBean, Unit>{
        override fun invoke(choiceItem: ChoiceItemBean) {
            activity.viewBinding.tvLeverage.text = choiceItem.title
        }
    }

    /**
     * Like the leverage handler, this only replaces the displayed balance text.
     */
    internal class BalanceChoiceHandler(private val activity: SimulateAccountActivity):Function1<ChoiceItemBean, Unit>{
        override fun invoke(choiceItem: ChoiceItemBean) {
            activity.viewBinding.tvAccountBalance.text = choiceItem.title
        }
    }
}

/**
 * Joins accountType with "/currency" when currency is not blank: "Standard" with "USD" gives
 * "Standard/USD", and with a blank currency just "Standard". A null config gives an empty label.
 */
internal fun OpenAcctConfigBean?.buildAccountTypeLabel(): String {
    val config = this?:return ""
    val currency = config.currency?.takeIf { it.isNotBlank() }?.let { "/$it" } ?:""
    return "${config.accountType}$currency"
}
