package banner

import app.news.NewsUtils
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.banner.BannerBean
import json.JsonHelper

/**
 * Opens what a tapped banner leads to. adHrefType 8 carries a column (its JSON) and opens the
 * analyst's or author's page; every other type is an ad jump (jump type with the data as its URL
 * or parameter).
 */
object BannerClickHelper {

    private const val TYPE_COLUMN = 8

    @JvmStatic
    fun onClick(bean: BannerBean) {
        if (bean.adHrefType == TYPE_COLUMN) {
            val column = try {
                JsonHelper.Gson2.fromJson(bean.adHrefData, ColumnBaseBean::class.java)
            } catch (e: Exception) {
                null
            } ?: return
            if (column.isAnalyst) {
                PageJumpUtil.openNewsColumnAnalystDetailWithImages(column.id, column.headImage, column.coverImage)
            } else {
                PageJumpUtil.openNewsColumnAuthorDetailWithImages(column.id, column.headImage, column.coverImage)
            }
            return
        }
        val adInfo = AdInfo()
        adInfo.jumpType = bean.adHrefType
        adInfo.jumpUrl = bean.adHrefData
        adInfo.jumpParam = bean.adHrefData
        NewsUtils.handleAdJump(adInfo)
    }
}
