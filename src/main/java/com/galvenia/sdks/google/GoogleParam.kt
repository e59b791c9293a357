package com.galvenia.sdks.google

import com.galvenia.any.param.ParamValue
import com.galvenia.any.param.STLSdkParam

/** Google entry of the SDK config; [clientId] is the OAuth web client id the id token is for. */
class GoogleParam : STLSdkParam() {
    var clientId: ParamValue = ParamValue()
}
