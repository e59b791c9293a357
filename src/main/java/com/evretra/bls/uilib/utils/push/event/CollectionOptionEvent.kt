package com.evretra.bls.uilib.utils.push.event

/** Posted when a news item is added to or removed from the favourites. */
class CollectionOptionEvent(val newsId: String?, val isCollect: Boolean)
