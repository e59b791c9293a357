package picker

/** The items of a picker wheel: [maxCount] items, [getItem] the text of the one at an index. */
interface ItemProvider {
    val maxCount: Int

    fun getItem(index: Int): String
}
