package logger

import logging.Logger

/** Logs the throwable with its stack trace. */
fun Throwable.logError() = Logger.logError(this)

/** Logs e at error level with its stack trace. */
@JvmName("logErrorOf")
fun logError(e: Throwable) = Logger.logError(e)
