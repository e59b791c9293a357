/*
 * Loading state of type 2 that inflates its own binding and starts or stops the loading image's
 * animation on request.
 */
package app.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ct4.lib.ui.databinding.CommonLoadingStateViewBinding
import ct4.lib.ui.widget.statelayout.BaseState

class LoadingState : BaseState() {
    private lateinit var binding: CommonLoadingStateViewBinding

    override fun getType(): Int {
        return 2
    }

    override fun createView(context: Context): View {
        binding = CommonLoadingStateViewBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }


    /**
     * Reads the lateinit binding, so calling this before createView throws
     * UninitializedPropertyAccessException.
     */
    override fun startAnimation() {
        binding.ivLoading.startLoading()
    }

    override fun stopAnimation() {
        binding.ivLoading.stopLoading()
    }
}
