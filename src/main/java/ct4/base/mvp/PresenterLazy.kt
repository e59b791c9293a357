/*
 * Resolves a presenter from a ViewModelStore on first access, caches it and attaches the view
 * exactly once per lazy instance.
 */
package ct4.base.mvp

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/**
 * Lazily obtains the presenter from the given ViewModel store and attaches the view to it.
 */
class PresenterLazy<V : BaseView, P : BasePresenter<V>>(
    private val viewModelClass: KClass<P>,
    private val view: V,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<P> {
    private var cached: P? = null

    override val value: P
        get() {
            // Both producers run only on this first access. ViewModelProvider returns the store's
            // existing instance if there is one, so a retained presenter gets the new view
            // attached.
            var viewModel = cached
            if (viewModel == null) {
                val factory = factoryProducer()
                val store = storeProducer()
                viewModel = ViewModelProvider(
                    store,factory
                ).get(viewModelClass.java)
                cached = viewModel
                viewModel.attachView(view)
            }
            return viewModel
        }

    override fun isInitialized(): Boolean = cached != null
}
