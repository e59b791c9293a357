/*
 * Immutable event carrying bound phone and email strings, compared by value.
 */
package com.evretra.bls.uilib.event

data class OpenSetPayPasswordEvent(val bindPhone: String, val bindEmail: String)
