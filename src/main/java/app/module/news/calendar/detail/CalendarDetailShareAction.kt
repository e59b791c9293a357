/*
 * Builds a link share for the presenter's current calendar item and passes it to shareContent;
 * nothing happens when calendar is null. The title joins the item title with its actual, previous
 * and consensus values, each behind a localized label.
 */
package app.module.news.calendar.detail

import com.galvenia.common.utils.StringUtils
import ct4.common.language.LanguageHelper
import com.evretra.bls.uilib.widget.share.ShareBean
import ct4.module.news.R
import ct4.module.news.util.ShareImages
import env.EnvHolder
import share.ShareType
import util.shareContent

internal class CalendarDetailShareAction(
    private val activity: CalendarDetailActivity
) : () -> Unit {

    override fun invoke() {
        activity.presenter.calendar?.let {
            ShareBean(ShareType.LINK).run {
                title = "${it.title}${StringUtils.getString(R.string.news_actual_str)}:${it.actual},${StringUtils.getString(R.string.news_previous_str)}:${it.showPrevious},${StringUtils.getString(R.string.news_estensus_str)}:${it.consensus}"
                content = StringUtils.getString(ct4.lib.ui.R.string.common_share_content)
                // For language code "en", the environment URL is used unchanged. Any other code is
                // inserted as a path segment before calendar-detail/{calendarId}-{website}.
                linkUrl = "${EnvHolder.currentEnvData.url.run { if (LanguageHelper.getLanguageCode() == "en") this else "$this/${LanguageHelper.getLanguageCode()}" }}/calendar-detail/${it.calendarId}-${it.website}"
                imageUrl = ShareImages.shareImageUrl
                shareContent(activity, this)
            }
        }
    }
}
