package com.galvenia.lib_stlstatistics

/**
 * The device facts sent with a usage event.
 */
class ClientInfo {
    var phoneModel: String? = null
    var pxRatio: Double = 0.0
    var resolution: String? = null
    var system: String? = null
}
