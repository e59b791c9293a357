package ct4.common.entity.news

import androidx.annotation.Keep

/** A news item's market reading: bullish or bearish, short or long term, for the symbol shown. */
@Keep
data class NewsUnscrambleModelBean(
    val isBullish: Boolean = false,
    val isShortTerm: Boolean = false,
    val showName: String? = null,
)
