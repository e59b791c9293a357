/*
 * Holds one historical release of a calendar value and builds display strings for it. formatValue
 * fills the three format fields from actual, showPrevious and consensus, and the fields stay empty
 * until it runs with a non-null unit reference.
 */
package ct4.module.news.common.bean.calendar

import ct4.common.utils.StringUtils

/**
 * The format fields are declared in the class body, so equals, hashCode, toString and copy ignore
 * them, and a copy starts with them empty again.
 */
data class CalendarHistoryBean(
        /**实际值*/
        var actual:String?=null,
        /**事件ID*/
        val calendarId:String="",
        /**预期值*/
        var consensus:String?=null,
        /**前值*/
        var previous:String?=null,
        /**日历的时间*/
        val releasedDate:Long=0,
        /**修正值*/
        var revised:String?=null,
        /**单位*/
        var unit:String="",
        /**根据时间显示的日期文字*/
        val dateName:String=""
) {
    /**
     * 是否为百分比
     */
    val isPercentUnit get() = unit == "%"

    /**
     * 当前的值（修正值优先，其次前值）
     */
    val showPrevious get() = if (revised.isNullOrBlank()) previous else revised

    /**
     * 处理后实际值，适配自定义单位
     */
    var formatActual = ""
        private set

    /**
     * 处理后前(修正)值，适配自定义单位
     */
    var formatPrevious = ""
        private set

    /**
     * 处理后预期值，适配自定义单位
     */
    var formatConsensus = ""
        private set

    /**
     * 将单位代码转换成详情
     * @param unitRefValue 单位的引用名称
     */
    fun formatValue(unitRefValue: String?) {
        if (unitRefValue == null) {//为null 则退出
            return
        }
        if (isPercentUnit) {//如果为百分比类型则不经过处理
            formatActual = actual ?: ""
            // showPrevious prefers revised unless it is null or blank, so a revised value of ""
            // with a previous value of "2.1" gives "2.1".
            formatPrevious = showPrevious ?: ""
            formatConsensus = consensus ?: ""
        } else {//先经过处理
            formatActual = StringUtils.ifNotEmpty(actual, "") { StringUtils.formatWithUnit(unitRefValue, actual!!) }
            formatPrevious = StringUtils.ifNotEmpty(showPrevious, "") { StringUtils.formatWithUnit(unitRefValue, showPrevious!!) }
            formatConsensus = StringUtils.ifNotEmpty(consensus, "") { StringUtils.formatWithUnit(unitRefValue, consensus!!) }
        }
    }

}
