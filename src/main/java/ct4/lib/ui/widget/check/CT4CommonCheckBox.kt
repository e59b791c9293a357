/*
 * Check box drawn by its background alone: clearing buttonDrawable removes the default check mark,
 * and mine_shape_checkbox is drawn instead.
 */
package ct4.lib.ui.widget.check

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import ct4.lib.ui.R

class CT4CommonCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {

    init {
        buttonDrawable = null
        setBackgroundResource(R.drawable.mine_shape_checkbox)
    }
}
