package com.evretra.bls.uilib.widget.dialog

/**
 *
 * @param title 标题
 *
 */
data class BottomSelectBean(val title: String = "", val type: Int = 0)
