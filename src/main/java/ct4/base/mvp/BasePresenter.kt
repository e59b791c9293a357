package ct4.base.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.DataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base presenter. It lives in the view's ViewModelStore, so it outlives a configuration change;
 * the view is attached again by [PresenterLazy]. Work is launched in the ViewModel scope and is
 * cancelled when the presenter is cleared.
 */
abstract class BasePresenter<V : BaseView> : ViewModel() {

    var view: V? = null

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    override fun onCleared() {
        super.onCleared()
        view = null
    }

    /**
     * Runs [block]; a thrown error other than cancellation goes to [catchBlock], and
     * [finallyBlock] runs in every case.
     */
    fun launchTry(
        block: (suspend CoroutineScope.() -> Unit)?,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
        finallyBlock: (suspend CoroutineScope.() -> Unit)?
    ): Job {
        return viewModelScope.launch {
            try {
                block?.invoke(this)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                catchBlock(this, e)
            } finally {
                finallyBlock?.invoke(this)
            }
        }
    }

    /**
     * Like [launchTry], with the error handed on as a [DataException].
     */
    fun launchWithCatch(
        block: suspend CoroutineScope.() -> Unit,
        onCountErrorCanceled: (suspend CoroutineScope.(DataException) -> Unit)? = null
    ): Job {
        return launchWithFinally(block, onCountErrorCanceled, null)
    }

    fun launchWithFinally(
        block: suspend CoroutineScope.() -> Unit,
        onCountErrorCanceled: (suspend CoroutineScope.(DataException) -> Unit)? = null,
        onFinally: (suspend CoroutineScope.() -> Unit)? = null
    ): Job {
        return launchTry(block, { error ->
            onCountErrorCanceled?.invoke(this, error as? DataException ?: DataException(error.message, error))
        }, onFinally)
    }
}
