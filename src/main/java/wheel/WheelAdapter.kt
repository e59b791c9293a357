package wheel

/** The items of a wheel picker. */
abstract class WheelAdapter<T> {
    abstract fun getItemsCount(): Int

    abstract fun getItem(index: Int): T

    /** The index of item, or -1. */
    open fun indexOf(item: T): Int = (0 until getItemsCount()).firstOrNull { getItem(it) == item } ?: -1
}
