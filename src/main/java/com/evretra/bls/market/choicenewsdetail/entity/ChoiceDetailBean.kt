package com.evretra.bls.market.choicenewsdetail.entity

import androidx.annotation.Keep

/**
 * A selected news item or research report as its detail page shows it. selectionStatus 1 marks
 * members-only content.
 */
@Keep
data class ChoiceDetailBean(
    var newsId: String? = null,
    var title: String? = null,
    var content: String? = null,
    var addTime: Long = 0L,
    var templateId: Int = 0,
    var reportType: Int = 0,
    var category: String? = null,
    var selectionStatus: Int = 0,
)
