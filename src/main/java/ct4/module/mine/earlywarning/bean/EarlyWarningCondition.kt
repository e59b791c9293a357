package ct4.module.mine.earlywarning.bean

/**
 * One condition row of the alert editor: value type, comparison and value as typed. [alarmId] is
 * the alert being edited, or null for a new one.
 */
data class EarlyWarningCondition(
    var valueType: Int = 2,
    var triggerType: Int = 0,
    var value: String = "",
    var alarmId: String? = null
)
