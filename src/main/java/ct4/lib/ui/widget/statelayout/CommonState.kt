package ct4.lib.ui.widget.statelayout

import android.view.LayoutInflater
import ct4.lib.ui.databinding.CommonViewStateBinding

/**
 * The standard state view: an icon, a line of text and an action button.
 */
abstract class CommonState : BindingStateView<CommonViewStateBinding>() {
    override fun createBinding(inflater: LayoutInflater): CommonViewStateBinding =
        CommonViewStateBinding.inflate(inflater, null, false)

    fun getContentView(): CommonViewStateBinding = getBinding()
}
