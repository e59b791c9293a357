package ct4.module.login.selector

import ct4.common.entity.CountryBean

class SortKeyComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Both arguments must be non-null CountryBean instances, or the cast throws.
        val sort1 = (o1 as CountryBean).name
        val sort2 = (o2 as CountryBean).name
        return compareValues(sort1, sort2)
    }
}
