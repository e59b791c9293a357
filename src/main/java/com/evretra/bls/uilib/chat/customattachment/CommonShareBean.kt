package com.evretra.bls.uilib.chat.customattachment

/**
 * A share as it is sent into a chat: the card's title, text, image and link, its shareType and
 * language, and the ids of the shared news, video or calendar item.
 */
data class CommonShareBean(
    var shareTitle: String = "",
    var shareContent: String = "",
    var imageUrl: String = "",
    var shareType: Int = 0,
    var shareLink: String = "",
    var shareLanguage: Int = 0,
    var newsId: String = "",
    var videoId: String = "",
    var updateTime: String = "",
    var calendarId: String = "",
    var calendarType: Int = 0,
    var unscrambleId: String? = null,
    var releasedDate: Long = 0,
    var stockId: String = "",
    var symbol: String = "",
    var mainType: String? = null,
    var marketType: String = "",
)
