/*
 * Carries one audio news item with its economic-data values and converts it into a FlashBean,
 * copying id, title and release date and moving the data values into a nested CalendarDataBean.
 */
package ct4.module.news.common.bean.news

import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.entity.FlashBean

data class AudioNewsBean(
    val langId: Int = 0,
    val newsType: Int = 0,
    val newsId: String = "",
    val newsTitle: String = "",
    val addTime: Long = 0,
    val country: String = "",
    val countryImg: String = "",
    var actual: String? = null,
    val consensus: String? = null,
    val previous: String? = null,
    val revised: String? = null,
    val impact: Int = 0,
    val releasedDate: Long = 0,
    val star: Int = 0,
    val tags: String = "",
    val voiceType: Int = 0,
    val voiceUrl: String = "",
    val memberAuthority: Int = 0,
) {
    fun createFlashBean(): FlashBean = FlashBean().also { flash ->
        flash.newsId = newsId
        flash.newsTitle = newsTitle
        // The flash's newsType is always 1, whatever this bean's newsType is.
        flash.newsType = 1
        // The bean's newsType is stored as text in newsContent, with 2 and 3 both mapped to 2:
        // newsType 3 gives "2", and newsType 5 gives "5".
        flash.newsContent = when(newsType) { 2, 3 -> 2; else -> newsType }.toString()
        flash.releasedDate = releasedDate
        flash.calendarModel = CalendarDataBean().also {
            it.actual = actual
            it.consensus = consensus
            it.previous = previous
            it.revised = revised
            it.impact = impact
            it.star = star
            it.country = country
            it.countryImg = countryImg
        }
    }
}
