package com.evretra.bls.news.calendardate.view

import com.galvenia.common.utils.StringUtils
import ct4.common.language.LanguageHelper
import com.evretra.bls.uilib.widget.share.ShareBean
import env.EnvHolder
import share.ShareType
import util.shareContent

/**
 * Shares the data item of a data detail page as a link to its web page.
 */
object CalendarDateShare {

    /**
     * [content] is the text shown with the link; blank uses the standard share text.
     */
    @JvmStatic
    fun showShareDialog(content: String, activity: CalendarDateActivity) {
        val data = activity.presenter.calendarData
        ShareBean(ShareType.LINK).run {
            title = listOfNotNull(data.title, data.actual, data.revised ?: data.previous, data.consensus)
                .filter { it.isNotBlank() }.joinToString(" ")
            this.content = content.ifBlank { StringUtils.getString(ct4.lib.ui.R.string.common_share_content) }
            val base = EnvHolder.currentEnvData.url
            val lang = LanguageHelper.getLanguageCode()
            linkUrl = "${if (lang == "en") base else "$base/$lang"}/calendar-detail/${data.calendarId}-${data.website}"
            shareContent(activity, this)
        }
    }
}
