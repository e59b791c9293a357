/*
 * Supplies the owner's ViewModelStore; the hard cast throws ClassCastException if the produced
 * fragment is not a ViewModelStoreOwner.
 */
package ct4.module.news.calendar.list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import ct4.base.mvp.BaseMVPFragment

class ViewModelStoreProducer(private val ownerProducer: () -> BaseMVPFragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }

}
