package com.evretra.commonlib.helper

/**
 * Posted when the user picks another symbol for a calendar chart.
 */
class VarietiesSelectEvent {
    var symbol: String? = null
}
