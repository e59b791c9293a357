package listener

/** A connection that can be opened again after it was lost. */
interface Reconnectable {
    fun reConnect()
}
