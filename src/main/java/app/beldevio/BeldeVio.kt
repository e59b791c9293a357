/*
 * Mutable record in which each instance built without tags gets its own empty set.
 */
package app.beldevio

data class BeldeVio(
    var important: Int = 0,
    val includeCalendar: Int = 1,
    val tags: MutableSet<String> = mutableSetOf()
)
