package advice

import logkit.LogConfig

/**
 * Merged helper, by kind. 4: the thread formatter of the log kit ("Thread: <name>").
 */
class FastClickAdviceThree(val kind: Int) : LogConfig.ThreadFormatter {

    override fun formatThread(thread: Thread): String = "Thread: " + thread.name
}
