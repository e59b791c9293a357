package listutil

/** A list holding only this value. */
fun <T> T.wrapList(): List<T> = listOf(this)
