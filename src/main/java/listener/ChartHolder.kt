package listener

/**
 * The outcome of one HTTP request of HttpUtils: [onSuccess] with the response body, or [onError]
 * with an error code (1 failure, 2 cancelled or timed out, 3 no network, else the HTTP status)
 * and its message; [onCompleted] when the request is over.
 */
interface ChartHolder<T> {
    fun onSuccess(result: T)

    fun onError(code: Int, message: String?)

    fun onCompleted()
}
