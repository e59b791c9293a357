package parsing

import app.news.NewsUtils

/** value as a Float, or default when it is blank, rejected by isValid or no number. */
fun parseFloatSafe(value: String?, default: Float, isValid: ((String) -> Boolean)? = null): Float =
    NewsUtils.parseFloatSafe(value, default, isValid)
