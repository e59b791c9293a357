package com.evretra.bls.uilib.event

/**
 * 已读消息
 */
class NewsReadEvent( val id:String)
