package com.galvenia.common.fastcheck

/**
 * Marks a click handler that is ignored when it comes again within [spaceTime] ms of the last
 * accepted call.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BLFastClickLimit(val spaceTime: Long = 500L)
