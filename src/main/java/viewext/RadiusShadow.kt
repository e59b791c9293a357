package viewext

import android.view.View
import shadow.ShadowHelper

/** A rounded background of bgColor with a soft shadow (ShadowHelper.setShadowBackground). */
fun View.setRadiusAndShadow(bgColor: Int, radius: Int, shadowColor: Int, shadowRadius: Int, offsetX: Int, offsetY: Int) =
    ShadowHelper.setShadowBackground(this, bgColor, radius, shadowColor, shadowRadius, offsetX, offsetY)
