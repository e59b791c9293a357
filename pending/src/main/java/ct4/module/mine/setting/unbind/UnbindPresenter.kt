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
import resources.StringResources
import kotlin.properties.Delegates

class UnbindPresenter : CT4BasePresenter<UnbindView>() {
    val model = UnbindModel()

    var unbindType: Int by Delegates.notNull()

    companion object {
        @JvmStatic
        fun formatWithColoredText(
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
                        AbsoluteSizeSpan(androidx.constraintlayout.core.a_2.a(16)),
                        0,
                        coloredText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            )

            // 获取原始格式字符串并验证
            val formatString = StringResources.getContextString(fullTextResId)
            require(formatString.contains("%s")) {
                "fullTextResId 必须包含至少一个%s占位符"
            }

            // 预计算替换位置
            val formatBuilder = SpannableStringBuilder(formatString)
            val placeholders = "%s"
                .toRegex()
                .findAll(formatString)
                .toList()

            // 从后往前替换防止位置偏移
            for (i in placeholders.size - 1 downTo 0) {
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

    fun unbind(
        password: String,
    ) = launchUI {

        // unbindType 为 1 时解绑手机号，否则解绑邮箱
        if (unbindType != 1) {
            val encryPwd1 = NumberFormatter.getMd5(password).lowercase()
            model.unbindUserEmail(encryPwd1)
        } else {
            val encryPwd2 = NumberFormatter.getMd5(password).lowercase()
            model.unbindUserPhone(encryPwd2)
        }.apply {
            view?.onAttach()
            if (completeSuccess) {
                view?.onUnbindSuccess()
            } else {
                view?.showMessage(message, true)
            }
        }

    }.catchError { e ->
        view?.onAttach()
        view?.showMessage(e.message, true)
    }

}
