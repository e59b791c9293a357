package com.evretra.bls.news.newstagset.entity

import ct4.module.news.common.bean.flash.TagBean

/**
 * A category of flash-news tags as the tag list answer holds it; [isExpand] is whether its tags
 * are shown on the settings screen.
 */
class NewsTagTypeBean {
    var categoryId: String = ""
    var categoryName: String = ""
    var tagList: List<TagBean>? = null
    var isExpand: Boolean = false

    val checkedCount: Int get() = tagList.orEmpty().count { it.checked }
}
