package aop

/**
 * Runs the original body of a method woven by AndroidAOP: the weaving moved each advised method's
 * body into a `name$$hash$$AndroidAOP` method, and an interceptor calls it on [target] (null for a
 * static method) with the boxed [args] of the call.
 */
interface AopInterceptor {
    fun invoke(target: Any?, args: Array<Any?>)
}
