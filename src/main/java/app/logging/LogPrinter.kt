package app.logging

/** Prints one log message somewhere (console, file, or a set of printers). */
interface LogPrinter {
    fun println(priority: Int, tag: String, message: String)
}
