/*
 * Keeps a vertical list usable inside a horizontally paging parent. On touch down it stops the
 * parent from intercepting. Once the drag has gone sideways past the touch slop by more than it
 * has gone down, it lets the parent take over. downX and downY hold the start point between
 * events.
 */
package ct4.lib.ui.rv

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A vertical list inside a ViewPager: a mostly vertical drag stays with the list, a mostly
 * sideways one goes to the pager.
 */
class VPRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                // Example with a slop of 16 px: dx 30 and dy 10 release the parent, while dx 30
                // and dy 40 keep it blocked. Later moves never block it again before the next
                // down.
                if (dx > touchSlop && dx > dy) parent?.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
