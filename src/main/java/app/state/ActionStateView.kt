/*
 * Shows a small tip with an optional action button; bindView reads the binding that createView
 * inflates, so createView must come first.
 */
package app.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ct4.lib.ui.databinding.CommonSmallStateViewBinding
import ct4.lib.ui.widget.statelayout.BaseState

class ActionStateView(
    private val tips: String?, private val actionText: String?, val onAction: (() -> Unit)?
) : BaseState() {

    private lateinit var binding: CommonSmallStateViewBinding

    override fun getType(): Int {
        return 1
    }

    override fun createView(context: Context): View {
        binding = CommonSmallStateViewBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }

    override fun bindView() {
        // A null tips keeps whatever text the layout already has.
        if (tips != null) {
            binding.tvTips.text = tips
        }
        // The button starts hidden and is shown when a label or a callback is given; for example,
        // a null actionText with onAction set still shows the button without setting its text.
        binding.btnAction.visibility = View.GONE
        if (actionText != null) {
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.text = actionText
        }
        onAction?.let { listener ->
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.setOnClickListener { listener() }
        }
    }

}
