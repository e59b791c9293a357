package com.evretra.bls.news.column.columnmain.entity

import com.evretra.bls.uilib.entity.CoverImageBean
import com.evretra.bls.uilib.entity.ImageUrlInfo
import java.io.Serializable

/**
 * A news column: a topic column ([columnType] "1") or an author's column ("2"), with its follow
 * state for the signed-in user.
 */
class ColumnBaseBean : Serializable {
    var id: String = ""
    var columnName: String? = null
    var columnBrief: String? = null
    /** "1" topic, "2" author. */
    var columnType: String = "1"
    /** Column type as the follow request takes it. */
    var type: Int = 1
    var headImage: ImageUrlInfo = ImageUrlInfo()
    var coverImage: CoverImageBean = CoverImageBean()
    /** 1 followed, 0 not. */
    var subscriptionStatus: Int = 0
    /** 0 while the column has updates the user has not opened. */
    var clickStatus: Int = 1
    /** 1 analyst, 2 institution, other values other authors. */
    var authorType: Int = 0
    var authorTypeName: String? = null
    /** The author's place on the analyst ranking (1 is first); null outside the ranking. */
    var analystNo: Int? = null

    val isSubScribe: Boolean
        get() = subscriptionStatus == 1

    val isAnalyst: Boolean
        get() = authorType == 1

    val isOrg: Boolean
        get() = authorType == 2
}
