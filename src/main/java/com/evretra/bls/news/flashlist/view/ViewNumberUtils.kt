package com.evretra.bls.news.flashlist.view

/**
 * Number helpers of the news views.
 */
object ViewNumberUtils {

    /**
     * Rounds to the nearest Int, saturating at the Int range.
     */
    @JvmStatic
    fun floatToInt(value: Float): Int = AopCallDispatcher.roundFloatToInt(value)
}

/**
 * Rounds to the nearest Int, saturating at the Int range; NaN is rejected.
 */
fun Double.roundDoubleToInt(): Int = AopCallDispatcher.roundDoubleToInt(this)
