/*
 * Factory functions that build a PresenterLazy from a class, a view, a store producer and a
 * factory producer; nothing is resolved until the lazy value is first read.
 */
package ct4.base.mvp

import androidx.annotation.MainThread
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

@MainThread
inline fun <V : BaseView, P : BasePresenter<V>> BaseMVPFragment.presenterLazy(
    viewModelClass: KClass<P>,
    view: V,
    noinline storeProducer: () -> ViewModelStore,
    noinline factoryProducer: () -> ViewModelProvider.Factory
): PresenterLazy<V, P> {
    return PresenterLazy(viewModelClass, view, storeProducer, factoryProducer)
}

/**
 * [presenterLazy] with the fragment passed as the first argument.
 */
@MainThread
fun <V : BaseView, P : BasePresenter<V>> createPresenterLazy(
    fragment: BaseMVPFragment,
    viewModelClass: KClass<P>,
    view: V,
    storeProducer: () -> ViewModelStore,
    factoryProducer: () -> ViewModelProvider.Factory
): PresenterLazy<V, P> {
    // Forwards to the extension so callers without receiver syntax get the same unresolved
    // PresenterLazy.
    return fragment.presenterLazy(viewModelClass, view, storeProducer, factoryProducer)
}
