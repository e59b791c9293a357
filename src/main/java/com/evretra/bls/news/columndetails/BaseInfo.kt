package com.evretra.bls.news.columndetails

import com.evretra.bls.uilib.entity.ImageUrlInfo

/**
 * The head of a column page (topic, author or analyst): name, brief, image and counts.
 */
class BaseInfo {
    var id: String = ""
    var name: String? = null
    var brief: String? = null
    var headImage: ImageUrlInfo? = null
    var followsNum: Long = 0
    var refNewsNum: Long = 0
    /** 1 followed, 0 not. */
    var subscriptionStatus: Int = 0
    /** Column type as the follow request takes it: 1 topic, 2 author. */
    var columnType: Int = 1

    val isSubScribe: Boolean
        get() = subscriptionStatus == 1
}
