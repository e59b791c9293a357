package ct4.lib.ui.dialog

import wheel.WheelAdapter

/**
 * Wheel items for the numbers min..max; a subclass may show other text per position.
 */
open class IntervalNumericWheelAdapter(private val min: Int, private val max: Int) : WheelAdapter<String>() {
    override fun getItemsCount(): Int = max - min + 1

    override fun getItem(index: Int): String = getItemText(index)

    open fun getItemText(position: Int): String = (min + position).toString()
}
