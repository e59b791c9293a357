/*
 * Database row for one cached news item: newsId is a key set by the caller, data holds the item's
 * JSON, and updateTime is when the row object was built.
 */
package com.evretra.bls.uilib.module.news

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "T_News_Cache")
class NewsCacheBean (
    @Column(name = "newsId", autoGen = false,isId = true) var newsId: String="",
    @Column(name = "data") var data: String="",
    @Column(name = "time") var time: Long=0,
    @Column(name = "updateTime") val updateTime: Long= System.currentTimeMillis()
)
