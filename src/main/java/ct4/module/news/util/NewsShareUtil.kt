package ct4.module.news.util

import app.util.AppHelper
import com.evretra.bls.uilib.widget.share.ShareBean
import config.AppConfigHolder
import ct4.module.news.common.bean.news.MixNewsBean

/**
 * Share beans of the mixed news feed: an item shares as a link, an analyst's article to its
 * article page.
 */
object NewsShareUtil {

    /**
     * A flash shares as a link: its own reference link when it has one, else its detail page.
     */
    @JvmStatic
    fun fromNewsBean(item: MixNewsBean): ShareBean = ShareBean(ShareBean.TYPE_LINK).apply {
        val model = item.aiNewsModel
        title = model?.newsTitle ?: item.title
        content = model?.newsContent.orEmpty()
        linkUrl = model?.refInfo?.link?.takeIf { it.isNotBlank() }
            ?: (AppHelper.resourceBaseUrl() + "/news-detail/" + (model?.newsId ?: item.newsId))
        shareId = model?.newsId ?: item.newsId
    }

    @JvmStatic
    fun fromAnalystBean(item: MixNewsBean): ShareBean = fromNewsBean(item).apply {
        linkUrl = String.format(AppConfigHolder.getInstance().config.urls.articleFormat, item.newsId)
    }
}
