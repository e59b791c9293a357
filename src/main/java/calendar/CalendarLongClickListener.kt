package calendar

/**
 * Marks a handler that serves the calendar rows' long-press actions; it adds no members of its own.
 */
interface CalendarLongClickListener
