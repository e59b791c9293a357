package ct4.base.mvp

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/**
 * `val presenter: P by presenters()`: the fragment's presenter of type [P], kept in the
 * fragment's ViewModel store and attached to the fragment as its view on first read.
 * The fragment must implement the presenter's view interface.
 */
@MainThread
inline fun <reified P : BasePresenter<*>> Fragment.presenters(): Lazy<P> =
    presenterLazyOf(P::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

/** [presenters] for an activity; the activity is the presenter's view. */
@MainThread
inline fun <reified P : BasePresenter<*>> ComponentActivity.presenters(): Lazy<P> =
    presenterLazyOf(P::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

/** The lazy behind [presenters]: obtains the presenter once and attaches [view] to it. */
fun <P : BasePresenter<*>> presenterLazyOf(
    presenterClass: KClass<P>,
    view: Any,
    storeProducer: () -> ViewModelStore,
    factoryProducer: () -> ViewModelProvider.Factory
): Lazy<P> = lazy(LazyThreadSafetyMode.NONE) {
    val presenter = ViewModelProvider(storeProducer(), factoryProducer()).get(presenterClass.java)
    @Suppress("UNCHECKED_CAST")
    (presenter as BasePresenter<BaseView>).attachView(view as BaseView)
    presenter
}
