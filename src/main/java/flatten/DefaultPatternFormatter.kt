package flatten

/**
 * The pattern formatter of the log file, with no change to how [LogPatternFormatter] fills the
 * pattern.
 */
class DefaultPatternFormatter : LogPatternFormatter()
