package compress

import android.content.Context

/**
 * Compresses one item on a worker thread and reports start, result or error to the task's handler.
 */
class CompressRunnable(
    private val task: CompressTask,
    private val context: Context,
    private val item: CompressItem
) : Runnable {
    override fun run() {
        val handler = task.handler
        try {
            handler?.sendMessage(handler.obtainMessage(CompressTask.MSG_START))
            val result = task.compress(context, item)
            handler?.sendMessage(handler.obtainMessage(CompressTask.MSG_SUCCESS, result))
        } catch (e: Exception) {
            handler?.sendMessage(handler.obtainMessage(CompressTask.MSG_ERROR, e))
        }
    }
}
