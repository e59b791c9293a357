package action

/** Work that ActionRunnable(action) runs once it is posted. */
fun interface DeferredAction {
    fun invoke()
}
