package com.galvenia.any.param

/**
 * Settings of one third-party SDK as listed under "sdks" in the SDK config
 * (asset `stl/stlAnySDK.json`, or the built-in list of [com.galvenia.any.STLAnySDK]).
 * Subclasses add the keys their SDK needs.
 */
open class STLSdkParam {
    /** Id callers use to address the SDK (3 Facebook, 9 Google, 13 web sign-in). */
    var sdkId: Int = 0

    /** Class of the SDK proxy, a subclass of STLSdkBase with a no-argument constructor. */
    var sdkClass: String? = null

    /** Class of the SDK's application part, an STLAnyAppBase with a no-argument constructor. */
    var sdkAppClass: String? = null

    /** Name shown to the user. */
    var showName: String? = null

    /** Short platform name, used as log tag. */
    var platform: String? = null
}

/** A single config value, written as {"value": "..."} in the config. */
class ParamValue(var value: String? = null)
