package format

import app.util.AppHelper

/*
 * Number text helpers over NumberFormatter, for the callers that use them as functions.
 */

/** The number text with digits decimals (rounded half up); text that is no number is kept. */
fun String.toNumberFormat(digits: Int): String = NumberFormatter.format(this, digits)

/**
 * The number text with digits decimals. defaultsMask is the defaults mask of the call it stands
 * for: bit 2 leaves keepPositiveSign and bit 3 trimZeros at their defaults (false).
 */
fun String.max(digits: Int, defaultsMask: Int, keepPositiveSign: Boolean, trimZeros: Boolean): String =
    NumberFormatter.format(
        this,
        digits,
        if (defaultsMask and 4 != 0) false else keepPositiveSign,
        if (defaultsMask and 8 != 0) false else trimZeros
    )

/** value with at most digits decimals and no trailing zeros, e.g. 1.0E-5 at 5 digits as "0.00001". */
fun removeZero(digits: Int, value: String, keepPositiveSign: Boolean): String =
    NumberFormatter.format(value, digits, keepPositiveSign, true)

/** A number of at least two digits, e.g. 7 as "07". */
fun padTwoDigits(number: Int): String = AppHelper.padTwoDigits(number)
