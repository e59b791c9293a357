package stlexception

/** A failure of the third-party SDK layer, such as a missing SDK config. */
class StlAnyException(message: String?) : Exception(message)
