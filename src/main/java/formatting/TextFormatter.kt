/*
 * Turns a stack trace into a tree of frames and frames a message's segments inside a box of
 * box-drawing characters. Neither method reads kind, and the class keeps no state.
 */
package formatting

import logkit.LogConfig

/**
 * Text formatters of the log kit; kind 10 formats stack traces, kind 8 draws the border around a
 * message's segments.
 */
class TextFormatter(val kind: Int) : LogConfig.StackTraceFormatter, LogConfig.BorderFormatter {

    override fun formatStackTrace(stackTrace: Array<StackTraceElement>): String {
        if (stackTrace.isEmpty()) return ""
        // A single frame gets "─" and no trailing newline.
        if (stackTrace.size == 1) return "\t─ " + stackTrace[0]
        val sb = StringBuilder(256)
        // Every frame but the last gets "├" and a newline, and the last gets "└" with none, so the
        // text never ends in a newline. Three frames give ├, ├, └.
        for (i in stackTrace.indices) {
            if (i != stackTrace.size - 1) {
                sb.append("\t├ ").append(stackTrace[i]).append('\n')
            } else {
                sb.append("\t└ ").append(stackTrace[i])
            }
        }
        return sb.toString()
    }

    override fun formatBorder(segments: Array<String>): String {
        // Empty segments are dropped so they add no blank rows or extra dividers; if all segments
        // are empty, the result is "".
        val nonEmpty = segments.filter { it.isNotEmpty() }
        if (nonEmpty.isEmpty()) return ""
        val sb = StringBuilder()
        sb.append(TOP).append('\n')
        nonEmpty.forEachIndexed { i, segment ->
            segment.lines().forEach { sb.append("║ ").append(it).append('\n') }
            if (i != nonEmpty.size - 1) sb.append(DIVIDER).append('\n')
        }
        sb.append(BOTTOM)
        return sb.toString()
    }

    private companion object {
        const val LINE = "════════════════════════════════════════════════════════════════════════════"
        const val TOP = "╔$LINE"
        const val DIVIDER = "╟────────────────────────────────────────────────────────────────────────────"
        const val BOTTOM = "╚$LINE"
    }
}
