package com.evretra.bls.uilib.event

/** The user changed the news tags shown. */
class NewsTagChangeEvent
