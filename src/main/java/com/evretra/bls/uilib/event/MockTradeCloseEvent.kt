package com.evretra.bls.uilib.event

/**
 * 关闭模拟账号交易订单
 */
data class MockTradeCloseEvent(val data: Any)
