/*
 * Screen for changing a trading account's password: it reads the account id and tag from the
 * intent, shows the tag, and wires the back button, llNewTip, the new-password watcher and the
 * confirm button. As the new password is typed, PswInputWatcher re-runs PasswordChecker and
 * colours four hint labels and their backgrounds, one per rule. The confirm listener reads this
 * activity's binding, accountId, mode and presenter. The presenter reports success back through
 * onPasswordSaved, which shows a toast and closes the screen.
 */
package ct4.module.mine.trade.password

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import app.click.ClickDispatcher2
import app.click.ClickListener

import com.ruffian.library.widget.RView
import com.galvenia.common.utils.ResourceUtils

import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.common.utils.PasswordChecker
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityChangePasswordBinding

/**修改密码
 */
@Route(
    key = "MINE_TRADING_ACCOUNT_PASSWORD_ACTIVITY",
    type = 0
)
class ChangePasswordActivity : CT4BaseMVPActivity<ViewBinding>(), ChangePasswordContract.IView {
    // 默认展示账号名称
    var accountTag = ""

    // 账号id
    var accountId = ""

    // 模式 1-自动登录模式 其他-非自动模式
    val mode = 1

    /**
     * Resolved lazily through PresenterLazy from this activity's view model store and default
     * factory.
     */
    val presenter: ChangePasswordPresenter by PresenterLazy(
        ChangePasswordPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding(): ViewBinding {
        return MineActivityChangePasswordBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Missing extras fall back to empty strings, so accountId may be empty when the request is
        // sent.
        accountId = intent.getStringExtra("common_id_key") ?: ""
        accountTag = intent.getStringExtra("common_tag_key") ?: ""

        (binding as MineActivityChangePasswordBinding).apply {
            ivBack.setOnClickListener(ClickListener(this@ChangePasswordActivity, 22))
            tvTitleNum.text = accountTag

            // 手机号、邮箱不为空时只做非空校验，结果不再使用
            val phone = UserSession.loadCurrentUser()?.userInfo?.phone
            if (!phone.isNullOrEmpty()) {
                UserSession.loadCurrentUser()?.userInfo?.phone!!
            }
            val email = UserSession.loadCurrentUser()?.userInfo?.email
            if (!email.isNullOrEmpty()) {
                UserSession.loadCurrentUser()?.userInfo?.email!!
            }
            llNewTip.setOnClickListener(ClickDispatcher2(this@ChangePasswordActivity, 14))

            // Hint labels and backgrounds are paired by index, and their order must match the rule
            // order hasRule1 to hasRule4.
            val tvPws = listOf(tvHint1, tvHint2, tvHint3, tvHint4)
            val tvPwsV = listOf(viewHint1, viewHint2, viewHint3, viewHint4)
            editNewPassword.addTextChangedListener(PswInputWatcher(this@ChangePasswordActivity, tvPws, tvPwsV))
            btnConfirm.setOnClickListener(ConfirmPasswordClickListener(this@ChangePasswordActivity))
        }
    }

    companion object {
        //修改密码输入框颜色状态的更新
        fun updatePswHint(tv: TextView, bg: RView, isTrue: Boolean) {
            tv.setTextColor(ResourceUtils.getColor(if (isTrue) R.color.font_c2 else R.color.status_notice))
            bg.helper.setBackgroundColorNormal(ResourceUtils.getColor(if (isTrue) R.color.grey_g4 else R.color.status_notice))
        }
    }

    // 开启持续监听，每次输入都检测，当前输入框错误提示动态退位展示
    private class PswInputWatcher(
        private val activity: ChangePasswordActivity,
        private val hints: List<TextView>,
        private val backgrounds: List<RView>
    ) : TextWatcher {
        /**
         * Number of hint rows; rules at or beyond this index are not drawn, which keeps the list
         * access in range, and with four hints all four rules are drawn.
         */
        private val maxSize = hints.size
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) = Unit

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) = Unit

        /**
         * Every edit re-checks the whole text, so deleting characters also updates the hints; null
         * text is checked as empty.
         */
        override fun afterTextChanged(string: Editable?) {
            val data = PasswordChecker.check(string?.toString() ?: "")

            // 是否需要展示错误文本
            var isShow: Boolean
            listOf(data.hasRule1, data.hasRule2, data.hasRule3, data.hasRule4).forEachIndexed { index, rule ->
                isShow = index < maxSize // 不足4的地方就是需要展示的提示

                if (isShow) {
                    updatePswHint(
                        hints[index],
                        backgrounds[index],
                        rule
                    )
                }
            }
        }
    }

    override fun onPasswordSaved() {
        showToast(R.string.common_operate_success)
        finish()
    }
}
