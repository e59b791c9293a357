package wheel

/** Wheel items counted in days (a date wheel): [getDayCount] items, one per day offset. */
interface ItemTextAdapter : WheelItemAdapter {
    fun getDayCount(): Int

    override fun getItemCount(): Int = getDayCount()
}
