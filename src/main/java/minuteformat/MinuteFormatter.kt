package minuteformat

import wheel.WheelItemAdapter

/**
 * The minute wheel of the time picker: the items are "0" through "59", shown like the hour wheel's
 * (app.support2.NumberFormatter). kind is the picker's formatter kind and does not change the
 * items.
 */
class MinuteFormatter(@JvmField val kind: Int) : WheelItemAdapter {
    override fun getItemCount(): Int = 60

    override fun getItem(position: Int): String = position.toString()
}
