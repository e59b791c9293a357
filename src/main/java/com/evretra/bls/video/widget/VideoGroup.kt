package com.evretra.bls.video.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The player area of the video page: the surface with the controls over it. Its size follows the
 * orientation (16:9 in portrait, full screen in landscape); the page's gesture listener gets its
 * touches.
 */
class VideoGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
