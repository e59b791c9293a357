package ct4.common.utils

import dateformat.DateRangeUtil

/**
 * A publish time in ms, as shown in lists (relative within the last day).
 */
fun Long.formatTime(): String = DateRangeUtil.formatTime(this)
