package ct4.lib.ui.widget.statelayout

import android.content.Context
import android.util.AttributeSet

/** StateLayout declared under this name in layouts. */
class CT4StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StateLayout(context, attrs, defStyleAttr)
