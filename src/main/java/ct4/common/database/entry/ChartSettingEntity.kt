package ct4.common.database.entry

/**
 * The user's chart settings; [style] is the chart's colour style (0 the default style).
 */
data class ChartSettingEntity(
    var style: Int = 0
) {
    companion object {
        /** The settings of a user who has changed nothing. */
        @JvmStatic
        fun buildDefault(): ChartSettingEntity = ChartSettingEntity()
    }
}
