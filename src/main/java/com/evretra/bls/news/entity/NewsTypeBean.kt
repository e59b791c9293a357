package com.evretra.bls.news.entity

/**
 * A tab of a news page: its title and whether it carries an unread dot.
 */
class NewsTypeBean {
    var typeId: String? = null
    var typeName: String? = null
    var isShowPoint: Boolean = false
}
