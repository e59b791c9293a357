/*
 * Binds one page of the account-input pager. Subclasses supply the views from their binding, and
 * this base shows or hides the password, verification-code, extra input, forget and switch views
 * according to the item's useType. onBind stores the item in the root view's tag, and the
 * send-code listener set up once in onCreate reads it back from there. Triple payloads drive the
 * resend countdown through a CountdownTextTimer kept in a single field.
 */
package ct4.module.login.accountinput.items

import android.content.Context
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.click.ClickListener
import ct4.common.net.ReturnModel
import ct4.common.utils.ToastUtils
import kotlinx.coroutines.launch
import ct4.lib.ui.adapter.BaseBindingItem
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.widget.CT4TextView
import app.lib.ui.widget.input.InputView
import app.lib.ui.widget.input.PasswordInputView
import app.lib.ui.widget.input.VerificationCodeEditText
import ct4.module.login.R
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.accountinput.bean.UIAccountInputBean
import java.util.concurrent.CancellationException
import aop.model.ShareBundleHelper

/**
 * onItemClick receives the position when the switch view is tapped; onSendCode runs in a coroutine
 * on the page's lifecycle.
 */
abstract class BaseVpItem<VB : ViewBinding>(
    private val onItemClick: (Int) -> Unit,
    private val onSendCode: suspend (bean: AccountInputBean) -> ReturnModel<Any>?,
) : BaseBindingItem<BindingQuickAdapter.BindingViewHolder<VB>, UIAccountInputBean>() {
    /**
     * Only the latest countdown is kept here; onBindPayloads cancels it before replacing it, and
     * onViewRecycled cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    abstract fun findPasswordView(binding: VB):PasswordInputView
    abstract fun findVerificationCodeView(binding: VB):VerificationCodeEditText
    abstract fun findInputView(binding: VB):InputView
    abstract fun findForgetView(binding: ViewBinding):CT4TextView
    abstract fun findSwitchUseTypeView(binding: ViewBinding):CT4TextView
    abstract fun findCountdownView(binding: ViewBinding):CT4TextView

    override fun onBind(
        position: Int,
        holder: BindingQuickAdapter.BindingViewHolder<VB>,
        item: UIAccountInputBean?,
    ) {
        val binding = holder.binding
        // The tag carries the bound item to the send-code listener from onCreate; a null item
        // leaves the tag null, and the listener then does nothing.
        binding.root.tag = item
        val passwordView = findPasswordView(binding)
        val verCodeView = findVerificationCodeView(binding)
        val changeUseTypeView = findSwitchUseTypeView(binding)
        // True only when the item is non-null and its forgetVisible flag is set.
        val forgetVisible = item?.takeIf { it.forgetVisible } != null
        val inputView = findInputView(binding)
        // A null item, or any useType other than 3, 1 and 4, falls to the last branch: password
        // only, with the switch view hidden unless changeUseTypeEnable is true.
        when (item?.useType) {
            // password and verification code
            3 -> {
                passwordView.visibility = VISIBLE
                verCodeView.visibility = VISIBLE
                findForgetView(binding).visibility = if (forgetVisible) VISIBLE else GONE
                changeUseTypeView.visibility = GONE
                inputView.visibility = GONE
            }

            // verification code only
            1 -> {
                passwordView.visibility = GONE
                verCodeView.visibility = VISIBLE
                changeUseTypeView.setText(R.string.login_used_password)
                findForgetView(binding).visibility = GONE
                changeUseTypeView.visibility =
                    if (item?.changeUseTypeEnable == true) VISIBLE else GONE
                inputView.visibility = GONE
            }

            // verification code and google verify input
            4 -> {
                passwordView.visibility = GONE
                verCodeView.visibility = VISIBLE
                changeUseTypeView.visibility = GONE
                findForgetView(binding).visibility = GONE
                inputView.visibility = VISIBLE
            }

            else -> {
                passwordView.visibility = VISIBLE
                verCodeView.visibility = GONE
                changeUseTypeView.setText(R.string.login_two_factor_by_verify)
                changeUseTypeView.visibility =
                    if (item?.changeUseTypeEnable == true) VISIBLE else GONE
                findForgetView(binding).visibility = if (forgetVisible) VISIBLE else GONE
                inputView.visibility = GONE
            }
        }
        item?.passwordHint?.let {
            passwordView.setHint(it)
        }
        item?.googleVerifyHint?.let {
            // The hint is compared with the localized text of login_google_verify; on a match the
            // field takes digits only and at most six characters.
            if (it == ShareBundleHelper.getString(R.string.login_google_verify)) {
                inputView.binding.editInput.inputType = InputType.TYPE_CLASS_NUMBER
                inputView.binding.editInput.filters =
                    arrayOf(InputFilter.LengthFilter(6))
            }
            inputView.setHint(it)
        }
        changeUseTypeView.setOnClickListener {
            onItemClick.invoke(position)
        }
    }

    override fun onBindPayloads(
        holder: BindingQuickAdapter.BindingViewHolder<VB>,
        position: Int,
        item: UIAccountInputBean?,
        payloads: MutableList<Any?>
    ) {
        // Only the first payload is read; an empty payload list, or a first payload that is not a
        // Triple, causes a full onBind.
        payloads.firstOrNull()?.let { payloadAny ->
            if (payloadAny !is Triple<*, *, *>) {
                onBind(position, holder, item)
                return@let
            }

            // The Triple is read as (code, countdown text, whether to count down); payloads whose
            // code is not 1 change nothing.
            val (payloadCode, phone, isCountdown) = payloadAny
            // payload code 1 updates the countdown text
            if ((payloadCode as Int) == 1) {
                val countdownTextView = findCountdownView(holder.binding)
                val countdownText = phone as String?
                val isCountdown = (isCountdown as? Boolean) ?: false
                countdownTextView.visibility =
                    if (countdownText.isNullOrBlank()) GONE else VISIBLE
                // Any running countdown is stopped before the new text is applied.
                countDownTimer?.cancel()
                if (!isCountdown) {
                    countdownTextView.text = countdownText
                    return@let
                }

                // The text is taken as seconds: "90" starts a 90000 ms timer, while blank or
                // non-numeric text parses to 0 and is shown as written.
                val time = countdownText?.toLongOrNull() ?: 0L

                if (time == 0L) {
                    countdownTextView.text = countdownText
                } else if (time != 0L) {
                    countDownTimer = CountdownTextTimer(countdownTextView, time * 1000).apply {
                        start()
                    }
                }

            }
        } ?: onBind(position, holder, item)
    }

    override fun onCreate(
        parent: ViewGroup,
        viewType: Int,
        context: Context
    ): BindingQuickAdapter.BindingViewHolder<VB> {
        // Listeners are attached once per created holder, not on each bind, so they depend on the
        // root tag to find the current item.
        val holder = super.onCreate(parent, viewType, context)
        val binding = holder.binding
        val root = binding.root
        // Each watcher is given the root view, whose tag onBind sets to the bound item.
        val pwdWatcher = PasswordWatcher(root)
        findPasswordView(binding).editText.addTextChangedListener(pwdWatcher)
        val verCodeView = findVerificationCodeView(binding)
        val verCodeWatcher = VerificationCodeWatcher(root)
        verCodeView.editText.addTextChangedListener(verCodeWatcher)
        verCodeView.setOnSendCodeListener {
            val bean = root.tag as AccountInputBean?
            bean?.let {
                // The request runs on the page's lifecycle; a failed send shows the server message.
                (root.context as? LifecycleOwner)?.lifecycleScope?.launch {
                    val result = try {
                        onSendCode(bean)
                    } catch (e: Exception) {
                        // Cancellation is rethrown so that leaving the lifecycle stops the
                        // coroutine; any other exception becomes a code -1 result carrying the
                        // exception message, which is then shown as a toast.
                        if (e is CancellationException) throw e
                        ReturnModel<Any>(code = -1, message = e.message)
                    }
                    if (result != null && !result.completeSuccess) {
                        ToastUtils.show(result.message)
                    }
                }
            }
        }
        findInputView(binding).getEditText().addTextChangedListener(InputWatcher(root))
        findForgetView(binding).setOnClickListener(ClickListener(holder, 13))
        return holder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Stops the countdown so it no longer updates a text view that is being reused.
        countDownTimer?.cancel()
    }
}
