package com.evretra.bls.uilib.module.mine.entity

import androidx.annotation.Keep
import java.io.Serializable

/** The trading side of a user's profile, carried whole inside the profile. */
@Keep
class FxUserBaseBean : Serializable
