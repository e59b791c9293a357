/*
 * Builds the screen for creating or editing a price alert on one market symbol. In initViews it
 * fills an EarlyWarningBean either from the intent (edit mode, detected by a non-blank id) or from
 * the stored user (create mode), and then mirrors that bean into the condition rows and the notify
 * checkboxes. After that, every checkbox click, the phone callback and the submit button write
 * back into the same `warning` instance, and its `notify` field holds the delivery channels as a
 * bit mask. The presenter loads symbol data into showSymbolData, takes the submission, and reports
 * success through onCreateWarningSuccess.
 */
package app.module.mine.earlywarning.create

import density.DensityUtil

import ct4.common.simpleRouter.RouteBuilder
import android.annotation.SuppressLint
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.addTextChangedListener
import aop.model.ShareBundleHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.entity.market.StockDataBean
import ct4.common.helper.PushSettings
import ct4.common.push.market.MarketSubscribeManager
import ct4.common.simpleRouter.Route
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R as UiR
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.ui_helper.cbFor24
import ct4.lib.ui.ui_helper.cbForChange
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityEarlyWarningCreateBinding
import ct4.module.mine.earlywarning.bean.EarlyWarningBean
import env.EnvHolder
import compat.IntentCompatHelper.getParcelableExtra as getParcelableCompat
import json.JsonHelper
import prefs.PreferenceStore
import shadow.ShadowHelper
import views.ViewUtils2.setSingleClick

@Route(key = "MINE_CREATE_WARNING", type = 0)
class CreateEarlyWaringActivity : CT4BaseMVPActivity<MineActivityEarlyWarningCreateBinding>(), AuthenticationOpenView {

    companion object {
        /**
         * Index of the first condition row; edit mode keeps only this row and drops every row
         * above it.
         */
        const val INITIAL_VALUE = 0
    }

    /**
     * Last symbol shown; incoming PUSH_MARKET ticks are matched against its symbolId, so ticks are
     * ignored until showSymbolData has run.
     */
    var stockData: StockDataBean? = null

    private var settingOpened = false

    /**
     * Resolves the presenter through this activity's ViewModelStore and default factory; the first
     * read of `value` happens in initViews.
     */
    @JvmField
    val presenterLazy = PresenterLazy(
        CreateEarlyWaringPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Replaced wholesale in edit mode, so listeners must read `warning` at click time rather than
     * capture an earlier instance.
     */
    var warning: EarlyWarningBean = EarlyWarningBean()

    /** Where the reminders of this warning go (its email). */
    val userInfo: EarlyWarningBean get() = warning

    val viewBinding: MineActivityEarlyWarningCreateBinding? get() = binding


    /**
     * Registered as a field initializer, because registerForActivityResult must run before the
     * activity is started; on return from system settings it re-checks notification permission.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(

        ActivityResultContracts.StartActivityForResult()
    ) {
        binding.turnOnGroup.root.isVisible =
            !PushSettings.isNotificationEnabled() && !PushSettings.notificationsEnabled
    }

    override fun createBinding(): MineActivityEarlyWarningCreateBinding {
        return MineActivityEarlyWarningCreateBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // "Not yet" hides the banner for this screen only, and initViews shows it again on the
        // next launch.
        binding.turnOnGroup.notYet.setOnClickListener {
            binding.turnOnGroup.root.isVisible = false
        }
        binding.turnOnGroup.turnOn.setOnClickListener { view ->
            val context = view.context
            resultLauncher.launch(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            )
        }
        binding.tvSystemTip.setOnClickListener {
            RouteBuilder("MINE_PUSH_SETTING").navigate()
        }
        // The symbol row closes the screen only in create mode; in edit mode the symbol is fixed,
        // and its arrow is hidden in initViews.
        setSingleClick({
            if (warning.id.isBlank()) {
                finish()
            }
        }, binding.symbolInfo.root)
        // notify bits: 1 system, 2 email, 4 sound, 8 sms
        setSingleClick({
            // Sets or clears bit 1. With notify 6 (email and sound), turning system on gives 7,
            // and turning it off gives 6 and ~1, which is 6 again.
            binding.cbSystem.isSelected = !binding.cbSystem.isSelected
            warning.notify =
                if (binding.cbSystem.isSelected) warning.notify or 1 else warning.notify and 1.inv()
        }, binding.cbSystem)
        // The label forwards to the checkbox, so the bit toggling lives in one place.
        binding.tSys.setOnClickListener {
            binding.cbSystem.performClick()
        }
        setSingleClick({
            // Selecting email also refreshes its label and falls back to a prompt string while no
            // address is known.
            binding.cbEmail.isSelected = !binding.cbEmail.isSelected
            warning.notify =
                if (binding.cbEmail.isSelected) warning.notify or 2 else warning.notify and 2.inv()
            binding.tvEmail.text =
                if (warning.email.isBlank()) ShareBundleHelper.getString(R.string.mine_enter_email) else warning.email
        }, binding.cbEmail)
        binding.tEmail.setOnClickListener {
            binding.cbEmail.performClick()
        }
        setSingleClick({
            binding.cbSound.isSelected = !binding.cbSound.isSelected
            warning.notify =
                if (binding.cbSound.isSelected) warning.notify or 4 else warning.notify and 4.inv()
        }, binding.cbSound)
        // Email and phone are not edited here; tapping them opens the push settings screen.
        setSingleClick({
            /**
             * 去设置界面填写邮箱
             */
            RouteBuilder("MINE_PUSH_SETTING").navigate()
        }, binding.tvEmail)
        setSingleClick({
            /**
             * 去设置界面填写手机号
             */
            RouteBuilder("MINE_PUSH_SETTING").navigate()
        }, binding.tvPhone)
        setSingleClick({
            /**
             * 去设置界面填写手机号
             */
            RouteBuilder("MINE_PUSH_SETTING").navigate()
        }, binding.ivPhoneSpace)
        setSingleClick({
            /**
             * 去设置界面填写手机号
             */
            RouteBuilder("MINE_PUSH_SETTING").navigate()
        }, binding.tvCountryCode)
        binding.tvAddEw.setOnClickListener {
            binding.ewCondition.addWidget()
        }
        // The remark is copied at submit time, so edits made after focus changes are included; the
        // presenter receives the bean together with the live condition list.
        binding.btnAdd.setOnClickListener {
            warning.remark = binding.editRemark.text.toString()
            presenterLazy.value.submit(warning, binding.ewCondition.conditions)
        }
    }

    override fun initListeners() {
        // Re-evaluates the warning push tip whenever the switch elsewhere posts a change.
        LiveEventBus.get<Boolean>("warn_notify_switch").observe(this) {
            binding.tvSystemTip.isVisible = !PushSettings.isWarningPushEnabled()
        }

        LiveEventBus.get<StockDataBean>("PUSH_MARKET").observe(this) { data ->
            if (data.symbolId == stockData?.symbolId) {
                updateSymbolInfo(data, true)
            }
        }
    }

    override fun initViews() {
        // Submission is allowed only when the last trade account exists and is enabled; a missing
        // account counts as disabled.
        binding.btnAdd.isClickable = TradeAccountHelper.loadLastAccount()?.isEnable ?: false
        binding.btnAdd.isEnabled = binding.btnAdd.isClickable
        LiveEventBus.get<Any>("TRADE_ACCOUNT_CHANGE").observe(this) {
            binding.btnAdd.isClickable = TradeAccountHelper.loadLastAccount()?.isEnable ?: false
            binding.btnAdd.isEnabled = binding.btnAdd.isClickable
        }
        //根据id域值判断创建or编辑
        getParcelableCompat(intent, "warning_update_info", EarlyWarningBean::class.java)
            ?.let {
                binding.toolbar.setTitleText(
                    binding.toolbar.resources.getString(R.string.mine_change_warning_remind))
                binding.btnAdd.setText(R.string.mine_change_warning)
                warning = it
            }

        binding.symbolInfo.ivNext.isVisible = warning.id.isBlank()

        // When a symbol comes from the caller, it is shown at once and also refetched; otherwise
        // edit mode fetches by the saved symbolId, and create mode without a symbol shows nothing.
        getParcelableCompat(
            intent,
            "common_data_key",
            StockDataBean::class.java
        )
            ?.let {
                warning.symbolId = it.symbolId
                presenterLazy.value.getSymbolData(it.symbolId)
                showSymbolData(it)
            } ?: kotlin.run {
            if (warning.symbolId.isNotBlank()) {
                presenterLazy.value.getSymbolData(warning.symbolId)
            }
        }

        // Create mode only: if the session has no user, one is restored from preferences under an
        // environment-specific key before email and region are read.
        if (warning.id.isBlank()) {
            if (UserSession.user == null) {
                val key = "key_user_info_" + EnvHolder.currentEnv()
                val store = PreferenceStore.Holder.instance
                val json = store.getString(store.storage, key)
                UserSession.user = JsonHelper.gson.fromJson(json, UserBean::class.java)
            }
            UserSession.user?.userInfo?.let {
                // The email channel is on by default for new alerts.
                warning.notify = warning.notify or 2
                warning.email = it.getEmailDecrypt()
                warning.countryCode = it.regionCode ?: ""
            } ?: kotlin.run {
                warning.countryCode = ""
            }

        }
        // Edit mode stores one condition, so the view is cut down to a single row and that row is
        // filled from the bean.
        warning.run {
            if (id.isNotBlank()) {
                val ewCondition = binding.ewCondition
                val conditions = ewCondition.conditions
                val widget = ewCondition.widgets
                // Walks from the last index down to 1, removing the view, widget and condition at
                // the same index so the three stay aligned; with 3 rows it removes index 2, then
                // 1, leaving 0.
                for (i in conditions.size - 1 downTo INITIAL_VALUE + 1) {
                    val widgetText = widget[i]
                    ewCondition.removeView(widgetText)
                    widget.removeAt(i)
                    conditions.removeAt(i)
                }
                conditions[INITIAL_VALUE].valueType = valueType
                conditions[INITIAL_VALUE].value = value?.toString() ?: ""
                conditions[INITIAL_VALUE].triggerType = triggerType
                conditions[INITIAL_VALUE].alarmId = id
                widget[INITIAL_VALUE].refreshView()
            }
            // Restores checkboxes from the bit mask; notify 10 (8 plus 2) checks email and SMS and
            // leaves system and sound unchecked.
            if (notify and 4 == 4) {
                binding.cbSound.isSelected = true
            }
            if (notify and 1 == 1) {
                binding.cbSystem.isSelected = true
            }
            if (notify and 2 == 2) {
                binding.cbEmail.isSelected = true
                binding.tvEmail.text =
                    if (email.isBlank()) ShareBundleHelper.getString(R.string.mine_enter_email) else email
            }
            if (notify and 8 == 8) {
                binding.cbSms.isChecked = true
                binding.tvPhone.text = phone
                binding.tvCountryCode.text = "+$countryCode"
            }
            binding.editRemark.setText(remark)
        }

        // The banner appears only when both notification checks report disabled; resultLauncher
        // repeats this same test.
        binding.turnOnGroup.root.isVisible =
            !PushSettings.isNotificationEnabled() && !PushSettings.notificationsEnabled

        if (binding.turnOnGroup.root.isVisible) {
            // The shadow background is drawn only for a visible banner.
            ShadowHelper.setShadowBackground(
                binding.turnOnGroup.root,
                getColor(UiR.color.dialog_bg),
                DensityUtil.dp2px(12),
                getColor(UiR.color.grey_shadow),
                DensityUtil.dp2px(12),
                DensityUtil.dp2px(1),
                DensityUtil.dp2px(1)
            )
        }


        binding.tvSystemTip.isVisible = !PushSettings.isWarningPushEnabled()
        // Pads the root by the keyboard height so the bottom of the form stays above the IME; the
        // insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            view.updatePadding(bottom = ime.bottom)
            insets
        }
        binding.editRemark.setOnFocusChangeListener { view, b ->
            if (b) {
                // The delayed full scroll runs after the focus change, bringing the remark field
                // at the bottom into view.
                binding.scrollContent.postDelayed({
                    binding.scrollContent.fullScroll(View.FOCUS_DOWN)
                }, 100)
            }
        }
        binding.editRemark.addTextChangedListener {
            // Fires only when the length is exactly 150, so the toast appears each time the text
            // reaches that length.
            if (it?.length == 150) {
                showToast(ShareBundleHelper.getString(R.string.mine_alarm_over_150))
            }
        }
    }

    /**
     * Other screens learn of the new or changed alert through this event before the screen closes.
     */
    override fun onCreateWarningSuccess() {
        LiveEventBus.get<Boolean>("create_warning_success").post(true)
        finish()
    }

    override fun showToast(message: String?) {
        ToastUtils.show(message)
    }

    /**
     * Stores the symbol for tick filtering, renders it without flash animation, hands it to the
     * condition rows, and subscribes to market updates for its id.
     */
    override fun showSymbolData(data: StockDataBean) {
        stockData = data
        updateSymbolInfo(data, false)

        binding.ewCondition.setSymbolData(data)

        MarketSubscribeManager.subscribe(mutableSetOf(data.symbolId))

    }

    /**
     * 显示商品基础数据
     */
    @SuppressLint("SetTextI18n")
    fun updateSymbolInfo(
        data: StockDataBean,
        isTicker: Boolean
    ) {
        // quote field ids: 47 buy, 48 sell, 46 change value, 42 change percent
        val buyPriceDisplay = data.getPriceByQuoteFiledId(47)
        val sellPriceDisplay = data.getPriceByQuoteFiledId(48)
        val buyPrice = getString(R.string.common_buy_price) + ' ' + buyPriceDisplay
        val sellPrice = getString(R.string.common_sell_price) + ' ' + sellPriceDisplay
        binding.symbolInfo.tvBuy.text = buyPrice
        binding.symbolInfo.tvSell.text = sellPrice

        // Only ticks animate: each view's tag holds the previously displayed price, and on the
        // first render it is null.
        if (isTicker) {
            var oldBuy = binding.symbolInfo.tvBuy.getTag()?.toString()
            var oldSell = binding.symbolInfo.tvSell.getTag()?.toString()
            binding.symbolInfo.tvBuy.cbFor24(oldBuy, buyPriceDisplay, data.change, data.releaseStatus)
            binding.symbolInfo.tvSell.cbFor24(oldSell, sellPriceDisplay, data.change, data.releaseStatus)
        }
        // Tags are written after the comparison, so the next tick compares against this value.
        binding.symbolInfo.tvBuy.tag = buyPriceDisplay
        binding.symbolInfo.tvSell.tag = sellPriceDisplay


        // Both change fields are colored from data.change and releaseStatus before their text is
        // set.
        binding.symbolInfo.tvChgValue.cbForChange(data.change, data.releaseStatus)
        binding.symbolInfo.tvChg.cbForChange(data.change, data.releaseStatus)

        binding.symbolInfo.tvChgValue.text = data.getPriceByQuoteFiledId(46)
        binding.symbolInfo.tvChg.text = data.getPriceByQuoteFiledId(42)
        binding.symbolInfo.tvSymbolName.text = data.symbolShowName()
        binding.symbolInfo.tvName.text = data.stockShowName()
    }


    /**
     * E-mail address entered in [EarlyWarningDialog]; the dialog's confirm click stores it.
     */
    class EmailCallback(val activity: CreateEarlyWaringActivity)

    /**
     * Phone number and area code entered in [EditPhoneDialog]: they become the alert's SMS target.
     */
    class PhoneConfirmCallback(val activity: CreateEarlyWaringActivity) : (String, String) -> Unit {
        /**
         * The SMS checkbox and bit 8 follow whether the phone is blank: notify 3 with phone "123"
         * becomes 11, and a blank phone gives 3 and ~8, which is 3.
         */
        override fun invoke(phone: String, countryCode: String) {
            activity.warning.phone = phone
            activity.warning.countryCode = countryCode
            activity.binding.tvPhone.text = phone
            activity.binding.tvCountryCode.text = "+$countryCode"
            activity.binding.cbSms.isChecked = phone.isNotBlank()
            activity.warning.notify =
                if (phone.isNotBlank()) activity.warning.notify or 8 else activity.warning.notify and 8.inv()
        }
    }
}
