/*
 * Coroutine exception handler tied to a language settings activity: on an uncaught failure it
 * calls the activity's onAttach, then toasts the exception message.
 */
package ct4.module.mine.setting.language

import ct4.common.utils.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LanguageSettingExceptionHandler(val activity: LanguageSettingActivity) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.onAttach()
        ToastUtils.show(exception.message)
    }
}
