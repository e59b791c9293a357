package app.dispatch

import support2.BaseQueue

/**
 * 任务队列。
 */
internal class TaskQueue : BaseQueue<Task>()
