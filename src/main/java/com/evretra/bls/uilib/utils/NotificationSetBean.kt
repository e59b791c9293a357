/*
 * Four Int fields: three notification settings and a uid; Serializable so it can travel in a
 * Bundle.
 */
package com.evretra.bls.uilib.utils

import java.io.Serializable

data class NotificationSetBean(
    var noticeNews: Int = 0,
    var noticeQuotes: Int = 0,
    var noticeSystem: Int = 0,
    var uid: Int = 0
) : Serializable
