/*
 * Keeps the binding that createBinding makes when StateLayout first asks for the view, so
 * subclasses reach their views through getBinding. Calling getBinding before createView throws
 * IllegalStateException.
 */
package ct4.lib.ui.widget.statelayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A state whose view comes from a ViewBinding.
 */
abstract class BindingStateView<VB : ViewBinding> : BaseState() {
    private var binding: VB? = null

    abstract fun createBinding(inflater: LayoutInflater): VB

    fun getBinding(): VB = binding ?: throw IllegalStateException("state view not created")

    override fun createView(context: Context): View {
        val created = createBinding(LayoutInflater.from(context))
        binding = created
        return created.root
    }
}
