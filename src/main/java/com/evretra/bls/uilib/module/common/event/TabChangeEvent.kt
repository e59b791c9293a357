package com.evretra.bls.uilib.module.common.event

/** Asks the page with tab parentTabId to show its sub tab subTabId. */
class TabChangeEvent(val parentTabId: Int, val subTabId: Int)
