/*
 * Recolors the password rule hints as the user types. When the input is empty, every hint text is
 * reset to font_c2 and every box is passed grey_g4 through its helper. Otherwise the text goes to
 * PasswordChecker.check. Each of its four flags goes to updateHintColor, resolved on the activity
 * through with, together with the text and box at the same index. beforeTextChanged and
 * afterTextChanged do nothing.
 */
package ct4.module.mine.trade.password

import android.text.Editable
import android.text.TextWatcher
import com.ruffian.library.widget.RView
import com.galvenia.common.utils.ResourceUtils
import ct4.common.utils.PasswordChecker
import ct4.lib.ui.widget.CT4TextView
import app.module.mine.R

/**
 * 密码输入监听器
 */
class PasswordInputWatcher(
    private val activity: ChangePasswordActivity,
    private val textViews: List<CT4TextView>,
    private val boxViews: List<RView>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val password = s.toString()

        with(activity) {
            // The empty branch walks whatever entries the lists hold, but the non-empty branch
            // indexes 0 to 3, so both lists need at least four entries in the same order as flag1
            // to flag4.
            if (password.isEmpty()) {
                // 密码为空时重置所有提示的颜色
                textViews.forEach { textView ->
                    textView.setTextColor(ResourceUtils.getColor(R.color.font_c2))
                }
                boxViews.forEach { boxView ->
                    boxView.helper.d(ResourceUtils.getColor(R.color.grey_g4))
                }
            } else {
                // 更新密码验证结果的颜色显示
                PasswordChecker.check(password).let { result ->
                    updateHintColor(textViews[0], boxViews[0], result.flag1)
                    updateHintColor(textViews[1], boxViews[1], result.flag2)
                    updateHintColor(textViews[2], boxViews[2], result.flag3)
                    updateHintColor(textViews[3], boxViews[3], result.flag4)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
