package com.galvenia.sdk.facebook

import com.galvenia.any.param.ParamValue
import com.galvenia.any.param.STLSdkParam

/** Facebook entry of the SDK config; [appKey] is the Facebook application id. */
class FacebookParam : STLSdkParam() {
    var appKey: ParamValue = ParamValue()
}
