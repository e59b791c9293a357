/*
 * Supplies the ViewModel factory for presenter creation: the owner's default factory when the
 * owner provides one, and otherwise the fallback fragment's default factory.
 */
package ct4.module.news.calendar.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import ct4.base.mvp.BaseMVPFragment

class ViewModelFactoryProducer(
    private val ownerProducer: () -> BaseMVPFragment,
    private val fragment: BaseMVPFragment
) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val factoryPromise =
            ownerProducer.invoke() as? HasDefaultViewModelProviderFactory

        return factoryPromise?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }

}
