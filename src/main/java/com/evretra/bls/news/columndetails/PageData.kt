package com.evretra.bls.news.columndetails

import com.evretra.bls.uilib.entity.ImageUrlInfo

/**
 * An article of a column page.
 */
class PageData {
    var newsId: String = ""
    var title: String = ""
    var brief: String = ""
    var summary: String = ""
    var imageInfoModel: ImageUrlInfo = ImageUrlInfo()
    var langId: Int = 0
    var pubTime: Long = 0
    /** A transaction analysis opens through the market news detail. */
    var isTransactionAnalysis: Boolean = false
    var isRead: Boolean = false
}
