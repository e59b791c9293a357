package wheel

/** The text items of a wheel picker. */
interface WheelItemAdapter {
    fun getItemCount(): Int

    fun getItem(position: Int): String
}
