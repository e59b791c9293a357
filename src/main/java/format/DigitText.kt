package format

/** A number of at least two digits as a property: 7.padTwoDigits is "07". */
val Int.padTwoDigits: String
    get() = padTwoDigits(this)
