package com.evretra.bls.uilib.event

/**
 * 视频TAB切换
 */
data class VideoTabSwitchEvent(val positionId: Int)
