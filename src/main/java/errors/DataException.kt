/*
 * An Exception whose message and cause are both optional.
 */
package errors

class DataException : Exception {
    constructor() : super(null, null)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
