package com.galvenia.common.permission.annotation

/** Marks the method called (with the request code) when the user refuses a requested permission. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermissionRefuse
