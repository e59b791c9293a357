/*
 * Runs the screen that unbinds a phone number or an email from the account. It hashes the typed
 * password, sends it through UnbindModel and reports the outcome to UnbindView. Every reply or
 * error first calls the view's onAttach, which ends loading, and only then shows success or an
 * error. A companion helper builds styled content text by putting a colored 16dp string where the
 * resource's %s placeholder was.
 */
package ct4.module.mine.setting.unbind

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R
import ct4.lib.ui.mvp.CT4BasePresenter
import app.support2.NumberFormatter
import resource.ResStrings
import density.DensityUtil
import ct4.common.net.ReturnModel
import errors.DataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.properties.Delegates

class UnbindPresenter : CT4BasePresenter<UnbindView>() {
    val model = UnbindModel()

    /**
     * Must be set before unbind runs, because Delegates.notNull throws IllegalStateException when
     * it is read before its first assignment. A value of 1 selects the phone path and any other
     * value selects the email path.
     */
    var unbindType: Int by Delegates.notNull()

    companion object {
        @JvmStatic
        fun formatContent(
            @StringRes fullTextResId: Int,
            coloredText: String
        ): SpannableStringBuilder {

            // 创建带样式的coloredText
            val spans = arrayOf(
                SpannableStringBuilder(coloredText).apply {
                    setSpan(
                        ForegroundColorSpan(ResourceUtils.getColor(R.color.font_c1)),
                        0,
                        coloredText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                   setSpan(
                        AbsoluteSizeSpan(DensityUtil.dp2px(16)),
                        0,
                        coloredText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            )

            // 获取原始格式字符串并验证
            val formatString = ResStrings.getContextString(fullTextResId)
            // Throws IllegalArgumentException when the resource text has no %s, so a wrong
            // resource id fails here instead of showing unstyled text.
            require(formatString.contains("%s")) {
                "fullTextResId 必须包含至少一个%s占位符"
            }

            // 预计算替换位置
            val formatBuilder = SpannableStringBuilder(formatString)
            // The pattern has no special regex characters, so it matches each literal %s. All
            // ranges are taken from the unchanged string.
            val placeholders = "%s"
                .toRegex()
                .findAll(formatString)
                .toList()

            // 从后往前替换防止位置偏移
            for (i in placeholders.size - 1 downTo 0) {
                // The loop goes from last to first so that earlier ranges stay valid. In "Bind %s"
                // the match 5..6 is replaced over 5 until 7, and a span of a different length
                // there cannot shift any match still waiting, because those lie before it.
                val match = placeholders[i]
                formatBuilder.replace(
                    match.range.first,
                    match.range.last + 1,
                    spans[i]
                )
            }

            return formatBuilder
        }
    }

    /**
     * Runs the unbind [request]; a successful result goes to [onSuccess], a failed one or a thrown
     * error is shown as the error under the password.
     */
    fun launch(request: suspend CoroutineScope.() -> ReturnModel<Any>, onSuccess: suspend CoroutineScope.() -> Unit): Job =
        launchWithCatch({
            val result = request()
            view?.onAttach()
            if (result.completeSuccess) onSuccess() else view?.showError(result.message, true)
        }, { e ->
            view?.onAttach()
            view?.showError(e.message, true)
        })

    /** Starts [block] in the presenter's scope once [UiLaunch.catchError] gives its error handler. */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = UiLaunch(block)

    inner class UiLaunch(private val block: suspend CoroutineScope.() -> Unit) {
        // launchUI only stores the block, and the coroutine starts when catchError is called. A
        // chain such as the one in unbind must therefore end with catchError, or no request is
        // sent.
        fun catchError(onError: suspend CoroutineScope.(DataException) -> Unit): Job = launchWithCatch(block, onError)
    }

    fun unbind(
        password: String,
    ) = launchUI {

        // unbindType 为 1 时解绑手机号，否则解绑邮箱
        if (unbindType != 1) {
            // Both branches send the same lowercase hex MD5 of the password, and only the model
            // call differs.
            val encryPwd1 = NumberFormatter.md5(password).lowercase()
            model.unbindUserEmail(encryPwd1)
        } else {
            val encryPwd2 = NumberFormatter.md5(password).lowercase()
            model.unbindUserPhone(encryPwd2)
        }.apply {
            view?.onAttach()
            if (completeSuccess) {
                view?.onUnbindSuccess()
            } else {
                view?.showError(message, true)
            }
        }

    }.catchError { e ->
        view?.onAttach()
        view?.showError(e.message, true)
    }

}
