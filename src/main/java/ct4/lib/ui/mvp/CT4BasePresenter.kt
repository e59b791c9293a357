/*
 * Base presenter adding launchDef, which starts a coroutine through launchTry and converts any
 * thrown error with AppHelper.mapThrowable before handing it to the optional catch block.
 */
package ct4.lib.ui.mvp

import aop.advice.AppHelper
import ct4.base.mvp.BasePresenter
import ct4.base.mvp.BaseView
import errors.DataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * @Description CT4 基础Presenter类
 **/
abstract class CT4BasePresenter<V : BaseView> : BasePresenter<V>() {
    /**
     * Page counter starting at 1; nothing here changes it.
     */
    var page = 1

    fun launchDef(
        block: (suspend CoroutineScope.() -> Unit)?,
        catchBlock: (suspend CoroutineScope.(DataException) -> Unit)?
    ): Job {
        // The two-argument form passes an empty finally block; with a null catchBlock the mapped
        // error is dropped.
        return launchTry(
            block,
            { error -> catchBlock?.invoke(this, AppHelper.mapThrowable(error)) },
            {})
    }

    fun launchDef(
        block: (suspend CoroutineScope.() -> Unit)?,
        catchBlock: (suspend CoroutineScope.(DataException) -> Unit)?,
        finallyBlock: (suspend CoroutineScope.() -> Unit)?
    ): Job {
        return launchTry(
            block,
            { error -> catchBlock?.invoke(this, AppHelper.mapThrowable(error)) },
            finallyBlock)
    }
}
