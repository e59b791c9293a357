package com.evretra.bls.uilib.widget

import android.app.Activity
import android.view.View

/** Title bar helpers of the bls screens. */
object ActionBarKit {
    /** The title bar builder under the name some screens use. */
    class ActionBarBuilder(activity: Activity, container: View?, isRtl: Boolean) :
        com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder(activity, container, isRtl)
}
