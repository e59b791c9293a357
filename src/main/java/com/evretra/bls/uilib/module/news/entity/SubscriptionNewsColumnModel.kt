package com.evretra.bls.uilib.module.news.entity

/**
 * Follow (status 1) or unfollow (status 0) request for a news column of columnType.
 */
class SubscriptionNewsColumnModel {
    var newsColumnId: String? = null
    var columnType: Int = 0
    var status: Int = 0
}
