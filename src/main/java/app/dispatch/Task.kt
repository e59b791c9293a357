/*
 * Runnable base holding mutable submissionTime and taskContext; the no-argument constructor sets 0
 * and false.
 */
package app.dispatch

internal abstract class Task(
    submissionTime: Long,
    taskContext: Boolean
) : Runnable {
    @JvmField var submissionTime: Long = submissionTime
    @JvmField var taskContext: Boolean = taskContext
    constructor() : this(0L, false)
}
