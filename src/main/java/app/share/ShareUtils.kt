/*
 * Builds share payloads for calendar and news items. Each share method copies a ShareBean into a
 * CommonShareBean with a fixed shareType and collects identifiers as query pairs. It then rebuilds
 * the link through buildShareUrl, writes that link back onto both the ShareBean and the payload,
 * and serializes the payload with toJson2. The caller's ShareBean therefore ends up with the
 * rebuilt linkUrl.
 */
package app.share

import android.net.Uri
import android.text.TextUtils
import com.evretra.bls.uilib.chat.customattachment.CommonShareBean
import com.evretra.bls.uilib.utils.toJson2
import com.evretra.bls.uilib.widget.share.ShareBean

object ShareUtils {

    /**
     * 新版日历分享
     */
    fun shareCalendar(
        shareBean: ShareBean,
        calendarType: Int,//日历类型
        calendarId: String,//日历ID
        unscrambleId: String? = "",
        releasedDate: Long,//发布时间
        stockId: String = "",//股票ID
        mainType: String? = "",//主区域
        marketType: String = "",//所属市场
        symbol: String = ""//股票代码
    ) {
        // Newlines in the title become spaces and null text fields become empty strings; the link
        // set here is replaced once the URL is rebuilt.
        val shareData = CommonShareBean(
            shareTitle = (shareBean.title ?: "").replace("\n", " "),
            shareContent = shareBean.content ?: "",
            imageUrl = shareBean.imageUrl ?: "",
            shareType = 2,
            shareLink = shareBean.linkUrl ?: "",
            updateTime = shareBean.shareValues ?: "",
            calendarId = calendarId,
            calendarType = calendarType,
            unscrambleId = unscrambleId,
            releasedDate = releasedDate,
            stockId = stockId,
            symbol = symbol,
            mainType = mainType,
            marketType = marketType
        )
        // buildShareUrl later drops pairs with null or empty values, while releasedDate and
        // calendarType are always kept because they are formatted as strings.
        val params = arrayListOf(
            "stockId" to stockId,
            "calendarId" to calendarId,
            "unscrambleId" to unscrambleId,
            "releasedDate" to "$releasedDate",
            "mainType" to mainType,
            "marketType" to marketType,
            "calendarType" to "$calendarType",
            "symbol" to symbol
        )
        shareBean.linkUrl = buildShareUrl(shareData.shareType, shareBean.linkUrl, params)
        shareData.shareLink = shareBean.linkUrl
        shareData.toJson2()
    }

    /**
     *  新版新聞分享
     */
    fun shareNews(
        shareBean: ShareBean,
        isLong: Boolean, //是否是长文分享
        shareLanguage: Int
    ) {
        shareBean.content.trimStart('\n').toString()
        val customShareBean = CommonShareBean(
            shareTitle = (shareBean.title ?: "").replace("\n", " "),
            imageUrl = shareBean.imageUrl ?: "",
            shareContent = shareBean.content ?: "",
            shareType = if (isLong) 45 else 9,
            newsId = shareBean.shareId!!,
            shareLink = shareBean.linkUrl ?: "",
            shareLanguage = shareLanguage
        )
        val params = arrayListOf("shareLanguage" to shareLanguage.toString(), "newsId" to customShareBean.newsId)
        shareBean.linkUrl = buildShareUrl(
            customShareBean.shareType,
            shareBean.linkUrl,
            params
        )
        customShareBean.shareLink = shareBean.linkUrl
        customShareBean.toJson2()
    }

    /**
     * Keeps the original URL and its query, appends shareType, then appends each pair whose value
     * is non-empty; e.g. stockId="" and symbol="AB" add only shareType and symbol.
     */
    fun buildShareUrl(shareType: Int, url: String, params: ArrayList<out Pair<String, String?>>): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        uriBuilder.appendQueryParameter("shareType", "$shareType")
        params.forEach {
            if (!TextUtils.isEmpty(it.second)) uriBuilder.appendQueryParameter(it.first, it.second)
        }
        // Runs of characters in U+4E00..U+9FA5, or of whitespace, that remain in the built string
        // are replaced by their UTF-8 URL encoding, so a space becomes "+".
        return uriBuilder.build().toString().replace("[\\u4e00-\\u9fa5\\s ]+".toRegex(), UrlEncodeTransform.ENCODER)
    }
}
