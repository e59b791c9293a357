/*
 * Type-5 state for an unlinked account that inflates its own binding in createView and only wires
 * the action button in bindView.
 */
package app.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ct4.lib.ui.databinding.CommonViewUnlinkAccountBinding
import ct4.lib.ui.widget.statelayout.BaseState
import views.ViewUtils2

class UnlinkAccountState(val onUn: (() -> Unit)?) : BaseState() {

    private lateinit var binding: CommonViewUnlinkAccountBinding

    override fun getType(): Int {
        return 5
    }

    override fun createView(context: Context): View {
        binding = CommonViewUnlinkAccountBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }


    /**
     * Needs createView to have run, since binding is lateinit; the click goes through
     * ViewUtils2.setOnClick and calls onUn only when it is set.
     */
    override fun bindView() {
        ViewUtils2.setOnClick({
            onUn?.invoke()
        }, binding.btnAction)
    }
}
