package com.evretra.bls.uilib.h5

/** Holds the callback that an H5 bridge call's result goes to; f_2(3, holder, result) delivers it. */
class H5BridgeHolder {

    var callback: Callback? = null

    fun interface Callback {
        fun onResult(result: String)
    }
}
