package com.evretra.bls.uilib.utils

import android.app.Activity

/** Carries the screen an action works on. */
class ActivityHolder(val activity: Activity)
