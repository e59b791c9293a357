package com.evretra.bls.uilib.module.mine.event

/** The item with this id was removed from the favourites. */
class CancelCollectEvent(val id: String?)
