/*
 * Inflates the user auth suggestion layout into a ConstraintLayout and exposes its binding so
 * callers can reach its child views.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ct4.module.market.databinding.ViewUserAuthSuggestBinding

open class UserAuthSuggestView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ViewUserAuthSuggestBinding =
        ViewUserAuthSuggestBinding.inflate(LayoutInflater.from(context), this)

    fun getBinding(): ViewUserAuthSuggestBinding {
        return binding
    }

    companion object {

        /**
         * Used as the default defStyleAttr; 0 means no theme attribute is consulted for default
         * styling.
         */
        const val DEFAULT_STYLE = 0
    }
}
