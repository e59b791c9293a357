/*
 * Holds two deep-link URIs, both with host h5, and an integer default of zero.
 */
package com.evretra.bls.uilib.utils

import android.net.Uri

object DeepLinkConfig {
    val BL_DEEP_LINK: Uri = Uri.parse("com.example.alpha://h5")

    val BV_DEEP_LINK: Uri = Uri.parse("com.example.beta://h5")

    const val DEFAULT_VALUE: Int = 0
}
