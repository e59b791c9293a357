package com.galvenia.common.permission.annotation

/**
 * Marks a method that needs the runtime permissions to run; request is the request code the
 * outcome is reported with.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermission(
    val permissions: Array<String> = [],
    val request: Int = 0,
)
