package com.evretra.bls.uilib.utils

import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.StringRes
import aop.advice2.AppUtils
import com.evretra.commonlib.net.ReturnModel
import com.google.gson.Gson
import kotlinx.coroutines.delay

private val extGson = Gson()

/** The string for id in the app's current language. */
fun string2(@StringRes id: Int): String = AppUtils.getApplication().getString(id)

@JvmName("getString2Of")
fun Int.getString2(): String = string2(this)

fun getResString(@StringRes id: Int): String = string2(id)

/** Now in ms, by the server clock once it is known. */
fun currentTimeMillis(): Long = DateUtils.getCurrentTime()

/** A bls response counts as success only with sub code 1000000. */
fun isSuccess(model: ReturnModel?): Boolean = model?.isSuccess == true

/** This object as JSON. */
fun Any?.toJson2(): String = extGson.toJson(this)

/** Scrolls the text as a marquee when it is longer than the view. */
fun TextView.setMarqueeText() {
    ellipsize = TextUtils.TruncateAt.MARQUEE
    isSingleLine = true
    marqueeRepeatLimit = -1
    isSelected = true
    isFocusable = true
    isFocusableInTouchMode = true
}

/**
 * Runs block until it returns, at most retries + 1 times. After a failure it waits delayFactor ms,
 * growing by exceptionFactor each time up to maxDelay; the last failure is thrown.
 */
suspend fun <T> retry(
    retries: Int,
    delayFactor: Long,
    maxDelay: Long,
    exceptionFactor: Double,
    block: suspend () -> T
): T {
    var wait = delayFactor
    repeat(retries) {
        try {
            return block()
        } catch (e: Exception) {
            delay(wait)
            wait = (wait * exceptionFactor).toLong().coerceAtMost(maxDelay)
        }
    }
    return block()
}
