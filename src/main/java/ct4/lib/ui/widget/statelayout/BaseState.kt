package ct4.lib.ui.widget.statelayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes

/**
 * One state a StateLayout can show over its content (loading, empty, error, ...). Its view is
 * made once by createView and filled by bindView each time the state is shown.
 */
abstract class BaseState {
    /** The number StateLayout.showState uses for this state. */
    abstract fun getType(): Int

    /** A layout to inflate when createView is not overridden. */
    @LayoutRes
    open fun getLayoutRes(): Int = 0

    open fun createView(context: Context): View =
        LayoutInflater.from(context).inflate(getLayoutRes(), null, false)

    open fun bindView() {}

    open fun startAnimation() {}

    open fun stopAnimation() {}
}
