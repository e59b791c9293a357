package http

/**
 * Carries a response body from the thread that read it to the code that uses it.
 */
class BodyHolder {
    var body: Any? = null
}
