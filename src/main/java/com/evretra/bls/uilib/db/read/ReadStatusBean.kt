package com.evretra.bls.uilib.db.read

/** Whether the news item newsId has been read. */
data class ReadStatusBean(val newsId: String?, val read: Boolean)
