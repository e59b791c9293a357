/*
 * Wraps a Runnable as a Task. run delegates to it, and toString prints its class, identity hash,
 * submission time and Blocking for a true taskContext.
 */
package app.dispatch

internal class RunnableTask(
    @JvmField val runnable: Runnable,
    submissionTime: Long,
    taskContext: Boolean
) : Task(submissionTime, taskContext) {
    override fun run() {
        runnable.run()
    }

    override fun toString(): String =
        "Task[${runnable.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(runnable))}, " +
                "$submissionTime, ${if (taskContext) "Blocking" else "Non-blocking"}]"
}
