package ct4.module.login.selector

import kotlin.i_2
import kotlin.jvm.internal.e0_2

class SortKeyComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Both arguments must be non-null i_2 instances, or the cast throws.
        val sort1 = (o1 as i_2).a() as String?
        val sort2 = (o2 as i_2).a() as String?
        return e0_2.a(sort1, sort2)
    }
}
