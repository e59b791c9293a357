package com.galvenia.sdks.google

/** Extras sent with a Google token check: the client id the token was requested for. */
class GoogleAuthExtras {
    var clientId: String? = null
}
