package com.galvenia.common.permission.annotation

/**
 * Marks the method called (with the request code) when a requested permission is refused for
 * good ("don't ask again").
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermissionForbid
