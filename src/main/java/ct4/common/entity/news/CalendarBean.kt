package ct4.common.entity.news

import java.io.Serializable

/**
 * One economic data release of the calendar: the published figure ([actual]) against the forecast
 * ([consensus]) and the previous one, possibly revised, and how related symbols moved on it
 * ([upDowns]).
 */
class CalendarBean : Serializable {
    var calendarId: String = ""
    var unscrambleId: String = ""
    var website: Int = 0
    /** Where the detail was opened from; 0 the calendar list. */
    var fromType: Int = 0
    var title: String = ""
    var countryId: String? = null
    var countryImg: String? = null
    var actual: String? = null
    var previous: String? = null
    var revised: String? = null
    var consensus: String? = null
    var unit: String? = null
    var unitRefValue: String? = null
    var releasedDate: Long = 0
    var star: Int = 0
    /** 1 for an important release. */
    var important: Int = 0
    var upDowns: List<UpDown> = emptyList()
    /** How the release moves the market, as rated by the source. */
    var impact: Int = 0
    /** The symbol whose move is shown next to the release. */
    var showSymbol: String = ""
    var country: String? = null
    /** 1 for a data release, 2 for an event. */
    var type: Int = 0

    constructor()

    /** A release rebuilt from a search result. */
    constructor(
        calendarId: String,
        dataTitle: String,
        country: String?,
        countryImg: String?,
        importantCount: Int,
        starCount: Int,
        unscrambleId: String,
        type: Int,
        website: Int
    ) {
        this.calendarId = calendarId
        this.title = dataTitle
        this.country = country
        this.countryImg = countryImg
        this.important = importantCount
        this.star = starCount
        this.unscrambleId = unscrambleId
        this.type = type
        this.website = website
    }


    val isImportant: Boolean
        get() = important == 1 || star >= 3

    val isPercentUnit: Boolean
        get() = unit == "%"

    /**
     * The previous figure as shown: the revised one when there is one.
     */
    val showPrevious: String?
        get() = if (!revised.isNullOrBlank()) revised else previous

    fun getUpDownBySymbol(symbol: String?): UpDown? =
        upDowns.firstOrNull { it.symbol == symbol || it.varieties == symbol }
}
