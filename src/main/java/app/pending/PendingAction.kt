package app.pending

/** Work handed to a TaskRunnable to run later. */
fun interface PendingAction {
    fun execute()
}
