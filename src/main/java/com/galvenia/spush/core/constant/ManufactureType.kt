package com.galvenia.spush.core.constant

/** The vendor channels a push can come through, with the name the push server knows them by. */
enum class ManufactureType(val value: String) {
    /** The push SDK's own socket. */
    SPUSH("spush"),
    FCM("fcm"),
}
