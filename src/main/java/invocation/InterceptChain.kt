package invocation

/**
 * The intercepted call: [proceed] runs it (or the next interceptor) and returns its result.
 */
interface InterceptChain {
    fun proceed(): Any?

    /** Runs the call, as [proceed]. */
    fun execute(): Any? = proceed()
}
