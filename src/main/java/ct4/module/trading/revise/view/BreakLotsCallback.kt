package ct4.module.trading.revise.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel store of the revise dialog's presenter: the store of the owner [ownerProducer] gives.
 */
class BreakLotsCallback(private val ownerProducer: () -> Any?) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
