package com.evretra.bls.uilib.module.news.event

/** Asks the news pages to move to page [tab]. */
class NewsMainTabShiftEvent(val tab: Int)
