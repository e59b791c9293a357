package com.galvenia.any.bean

/** The user a third-party sign-in yielded, as confirmed by the token check. */
class STLAnyUserInfo {
    var sdkId: Int = 0
    var uid: String? = null
    var token: String? = null
    var nickName: String? = null
    var email: String? = null
    var avatar: String? = null

    override fun toString(): String = "STLAnyUserInfo(sdkId=$sdkId, uid=$uid, nickName=$nickName, email=$email)"
}
