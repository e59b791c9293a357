package com.galvenia.any.token

/** Body of the token check: what the third-party SDK returned after sign-in. */
class UserInfoParams {
    var productId: String? = null
    var uid: String? = null
    var token: String? = null
    /** SDK specific extras as JSON text (e.g. the Google client id). */
    var authExtras: String? = null

    override fun toString(): String = "UserInfoParams(productId=$productId, uid=$uid, hasToken=${!token.isNullOrEmpty()})"
}
