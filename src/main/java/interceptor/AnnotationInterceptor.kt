package interceptor

import invocation.InterceptChain

/**
 * Runs around a call whose method carries the annotation [A]; it decides whether the call
 * proceeds ([InterceptChain.proceed]) or is stopped (returning without proceeding).
 */
interface AnnotationInterceptor<A : Annotation> {
    fun intercept(chain: InterceptChain, annotation: A): Any?
}
