/*
 * Spins its image round its own centre at an even one turn per second, repeating without end until
 * stopLoading clears the animation.
 */
package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

/**
 * Loading indicator: its image turns round while loading.
 */
class LoadingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun startLoading() {
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1000
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()
        // Starting again replaces any rotation in progress and restarts it from 0 degrees.
        startAnimation(rotate)
    }

    fun stopLoading() {
        clearAnimation()
    }
}
