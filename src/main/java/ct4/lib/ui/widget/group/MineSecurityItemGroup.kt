/*
 * Builds an account-security row with an icon, type title, subtitle, colored status text and an
 * optional password-strength group. The bindStatus attribute sets the first status. setBindStatus
 * later rewrites status and subtitle together, and isUntied reads the state back by comparing the
 * status text. setPasswordStrength shows or hides the strength group independently of the bind
 * state.
 */
package ct4.lib.ui.widget.group

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ct4.lib.ui.R
import ct4.lib.ui.databinding.GroupLayoutMineItemSecurityBinding
import aop.model.ShareBundleHelper

class MineSecurityItemGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    var binding = GroupLayoutMineItemSecurityBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineSecurityItemGroup)
        // A missing icon attribute gives 0, and setImageResource(0) leaves the icon without an
        // image.
        val iconRes = typedArray.getResourceId(R.styleable.MineSecurityItemGroup_icon, 0)
        val typeTitle = typedArray.getString(R.styleable.MineSecurityItemGroup_typeTitle)
        val subtitle = typedArray.getString(R.styleable.MineSecurityItemGroup_subtitle)

        binding.icon.setImageResource(iconRes)
        binding.typeTitle.text = typeTitle
        binding.subTitle.text = subtitle

        // Value 1 shows the bind string in bm_status_link; every other value, including a missing
        // attribute, shows the untie string in quote_down.
        val bindStatus = typedArray.getInt(R.styleable.MineSecurityItemGroup_bindStatus, 0)
        if (bindStatus == 1) {
            binding.status.text = resources.getString(R.string.mine_account_security_bind)
            binding.status.setTextColor(ContextCompat.getColor(context, R.color.bm_status_link))
        } else {
            binding.status.text = resources.getString(R.string.mine_account_security_type_untie)
            binding.status.setTextColor(ContextCompat.getColor(context, R.color.quote_down))
        }

        typedArray.recycle()
    }

    /**
     * True only while the status text equals the untie string, so the result depends on the text
     * last set by init or setBindStatus; text set directly through getStatusView changes the
     * answer.
     */
    fun isUntied(): Boolean =
        binding.status.text == resources.getString(R.string.mine_account_security_type_untie)

    fun getStatusView(): TextView = binding.status

    /**
     * 设置绑定状态
     * @param isBind true：已绑定，false：未绑定
     */
    fun setBindStatus(isBind: Boolean) {
        // Both branches overwrite the subtitle, so a custom subtitle from setSubtitleText must
        // come after this call; the bound subtitle is formatted with an empty argument.
        if (isBind) {
            binding.status.text = resources.getString(R.string.mine_account_security_type_untie)
            binding.subTitle.text = resources.getString(R.string.mine_account_security_bound_to, "")
            binding.status.setTextColor(ContextCompat.getColor(context, R.color.quote_down))
        } else {
            binding.status.text = resources.getString(R.string.mine_account_security_bind)
            binding.subTitle.text = resources.getString(R.string.mine_account_security_unbound)
            binding.status.setTextColor(ContextCompat.getColor(context, R.color.bm_status_link))
        }
    }

    fun setPasswordStrength(passwordStrength: Int?) {
        val loginPasswordStrengthTips: Int
        val processId: Int

        // Null hides the whole strength group and returns before either value is assigned.
        if (passwordStrength == null) {
            binding.groupProgress.visibility = GONE
            return
        }
        // 2 maps to middle and 3 to low, and every other number falls to high, so 1, 0 or 7 all
        // show the high drawable and tip; each branch assigns both vals exactly once, which the
        // compiler checks.
        when (passwordStrength) {
            2 -> {
                processId = R.drawable.mine_ic_security_psw_strength_middle
                loginPasswordStrengthTips = R.string.mine_account_security_middle
            }

            3 -> {
                processId = R.drawable.mine_ic_security_psw_strength_low
                loginPasswordStrengthTips = R.string.mine_account_security_low

            }

            else -> {
                processId = R.drawable.mine_ic_security_psw_strength_high
                loginPasswordStrengthTips = R.string.mine_account_security_high
            }
        }
        binding.groupProgress.visibility = VISIBLE
        binding.ivPasswordStrength.setImageResource(processId)
        // The tip text is resolved through ShareBundleHelper.getString rather than through
        // resources.
        binding.tvProgressDesc.setText(ShareBundleHelper.getString(loginPasswordStrengthTips))

    }

    fun setSubtitleText(text: String) {
        binding.subTitle.text = text
    }
}
