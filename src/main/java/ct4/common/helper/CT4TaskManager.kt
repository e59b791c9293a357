package ct4.common.helper

class CT4TaskManager {

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy { CT4TaskManager() }
        fun getInstance() = instance
    }

    val taskQueue = mutableListOf<suspend () -> Unit>()
    private var currentTask: (suspend () -> Unit)? = null
    private var running = false

    /**
     * index is the queue position, so 0 runs the task next. An index outside 0..size throws
     * IndexOutOfBoundsException.
     */
    fun addTask(index: Int, mode: Int, task: suspend () -> Unit) {
        // Mode 1 skips a task that is already queued or running
        if (mode == 1 && (taskQueue.contains(task) || currentTask == task)) {
            return
        }

        taskQueue.add(index, task)
    }

    fun addTask(task: suspend () -> Unit) {
        addTask(taskQueue.size, 2, task)
    }

    /** Adds [task] at the end of the queue. */
    fun enqueueTask(task: suspend () -> Unit) = addTask(task)

    suspend fun executeTasks() {
        // A second call while draining returns at once. Tasks added meanwhile are still run by
        // this loop.
        if (running) {
            return
        }
        running = true
        while (taskQueue.isNotEmpty()) {
            val task = taskQueue.removeAt(0)
            currentTask = task
            try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // A task that failed or was cancelled is over too, so it may be queued again.
                currentTask = null
            }
        }
        running = false
    }
}
