package com.galvenia.any.param

/** One entry of the SDK config: [sdkParam] read from it and the entry's JSON ([orgJson]). */
class SdkParamWrapper {
    lateinit var sdkParam: STLSdkParam
    var orgJson: String? = null
}
