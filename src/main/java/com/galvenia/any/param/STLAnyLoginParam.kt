package com.galvenia.any.param

/** Extra input for a third-party sign-in; web sign-in takes its authorisation URL in [paramStr]. */
class STLAnyLoginParam {
    var paramStr: String? = null
}
