package com.evretra.bls.uilib.module.mine.entity

import androidx.annotation.Keep
import java.io.Serializable

/** The identity record a login user carries, kept whole with the user. */
@Keep
class UiaModel : Serializable
