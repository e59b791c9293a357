/*
 * Builds a CheckLoginHandler and registers a forever observer on the LOGIN_STATUS_CHANGE event, so
 * that each true value resumes whatever chain the handler stored while the user was signed out.
 */
package app.login2

import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import interceptor.AnnotationInterceptor
import interceptor.ComponentFactory

class LoginHandlerProvider : ComponentFactory {
    override fun newInstance(): AnnotationInterceptor<*> {
        val interceptor = CheckLoginHandler()
        LiveEventBusCore.b.a.a<Boolean>("LOGIN_STATUS_CHANGE").observeForever {
            if (it) {
                //登录成功,重做之前的
                interceptor.pendingRequest?.run {
                    proceed()
                }
            }
        }
        return interceptor
    }
}
