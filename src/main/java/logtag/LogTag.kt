package logtag

/** The tag (its class name) of the calendar detail chart's debug logs. */
class LogTag
