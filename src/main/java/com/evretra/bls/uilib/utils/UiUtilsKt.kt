/*
 * Small helpers: safe string-resource lookup, a success test for ReturnModel, a backoff retry for
 * suspend blocks and Gson serialization.
 */
package com.evretra.bls.uilib.utils

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.evretra.bls.news.evritro.presenter.ImpCalendarDetailDataImpactPresenter
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.utils.json.BvGsonParse
import com.galvenia.common.utils.StringUtils
import kotlinx.coroutines.delay

/**
 * Null when the view is not a LifecycleOwner.
 */
val ImpCalendarDetailDataImpactPresenter.lifecycleScope: LifecycleCoroutineScope?
    get() = (this.view as? LifecycleOwner)?.lifecycleScope


fun getString2(resId: Int): String = StringUtils.getStringSafe(resId)

fun getFormattedString(resId: Int, vararg objs: Any): String =
    StringUtils.getFormattedStringSafe(resId, *objs)


fun ReturnModel?.isSuccess(): Boolean {
    // A null model fails; e.g. code 0 with subCode "0012" succeeds, while code 0 with "1000"
    // fails.
    return this != null && this.code == 0 && this.subCode.startsWith("00")
}


/**
 * Calls block up to times times; the first times-1 failures are swallowed with growing waits, and
 * the last call's exception propagates. E.g. times 3, initialDelay 100, factor 2, maxDelay 150
 * waits 100, then 150.
 */
suspend fun <T> retryCoroutine(
    times: Int,
    initialDelay: Long,
    maxDelay: Long,
    factor: Double,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Exception) {
            // 失败后延时重试
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong()
        if (currentDelay > maxDelay) {
            currentDelay = maxDelay
        }
    }
    return block()
}

fun Any.toJson(): String {
    return BvGsonParse.GSON.toJson(this)
}
