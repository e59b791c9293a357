/*
 * Loading view for the customer service screen. It inflates its layout into itself and fills two
 * labels, the service title and the connecting notice, by formatting string resources with the app
 * name.
 */
package ct4.module.mine.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvenia.common.utils.ResourceUtils
import app.module.mine.R
import ct4.module.mine.databinding.MineViewCustomerServiceLoadingBinding
import app.support2.NumberFormatter

class CustomerServiceLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is true, so the inflated views become direct children of this
        // ConstraintLayout.
        val binding = MineViewCustomerServiceLoadingBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        val appName = NumberFormatter.getStringById(R.string.app_name)
        binding.tvCustomerService.text =
            ResourceUtils.getFormattedString(R.string.mine_customer_service, appName)
        binding.tvConnecting.text = ResourceUtils.getFormattedString(R.string.mine_connecting_customer_service, appName)
    }
}
