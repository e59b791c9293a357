package com.evretra.bls.uilib.helper

/**
 * The notice (message) helper the flash home screen asks for on login and unread-message changes;
 * only the instance is looked up there, so it holds no state yet.
 */
class NoticeHelper private constructor() {

    companion object {
        private val INSTANCE by lazy { NoticeHelper() }

        @JvmStatic
        fun getInstance(): NoticeHelper = INSTANCE
    }
}
