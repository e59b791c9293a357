/*
 * Supplies a ViewModelProvider.Factory lazily: each invoke asks ownerProducer for the current
 * owner and uses that owner's default factory when it has one, otherwise falling back to the
 * dialog's default factory.
 */
package ct4.module.trading.revise.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import ct4.base.mvp.dialog.BaseMVPBottomSheetDialog

class DefaultViewModelFactoryProvider(
    private val ownerProducer: () -> Any?,
    private val dialog: BaseMVPBottomSheetDialog,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: dialog.defaultViewModelProviderFactory
    }
}
