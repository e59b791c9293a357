/*
 * Holds one calendar event as data whose fields default to empty strings, zero or false, and only
 * isDetermine can change afterwards. isImportant is recomputed from star on each read, so a star
 * of 3 or 4 counts as important and 2 does not.
 */
package ct4.module.news.common.bean.calendar

data class CalendarEventBean(

        /**备注 */
        val Note: String = "",
        /**数据更新时间 */
        val addTime: Long = 0,
        /**事件ID */
        val calendarId: String = "",
        /**城市 */
        val city: String = "",
        /**发布国家 */
        val country: String = "",
        /**发布国家旗帜图标 */
        val countryImg: String = "",
        /**事件名称 */
        val eventContent: String = "",
        /**人物头像 */
        val peopleImg: String = "",
        /**计划发布日期时间 */
        val releasedDate: Long = 0,
        /**星级 */
        val star: Int = 0,
        val website: Int = 0,
        var isDetermine: Boolean = false,
        /**时间待定时显示的文字 */
        val timeLabel: String = ""

) {

    /**
     * 是否是重要消息
     */
    val isImportant get() = star >= 3
}
