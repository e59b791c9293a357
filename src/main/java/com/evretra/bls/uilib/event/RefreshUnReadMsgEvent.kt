package com.evretra.bls.uilib.event

/** The unread messages were read or refreshed; unread markers are cleared. */
class RefreshUnReadMsgEvent
