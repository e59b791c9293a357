package ct4.lib.ui.widget.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import app.state.LoadingState
import app.state.NetworkErrorState
import app.state.TipsState

/**
 * Frame around a content view that shows one state at a time: 0 is the content itself, any other
 * number is the BaseState registered under it in states (by default 1 empty, 2 loading, 6 network
 * error with retry). Made in a layout file (its first child is the content) or around an existing
 * view with wrap / Builder, which puts the layout in the view's place.
 */
open class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface IStateCallback {
        fun onRefresh(view: View?)
    }

    /** The states by number; stateMap, stateHandlers and stateProviders are the same map. */
    val states: MutableMap<Int, BaseState> = HashMap()
    val stateMap: MutableMap<Int, BaseState> get() = states
    val stateHandlers: MutableMap<Int, BaseState> get() = states
    val stateProviders: MutableMap<Int, BaseState> get() = states

    /** Runs when the network error state's retry is tapped; onReload and retryAction are the same. */
    var onRetry: (() -> Any?)? = null
    var onReload: (() -> Any?)?
        get() = onRetry
        set(value) { onRetry = value }
    var retryAction: (() -> Any?)?
        get() = onRetry
        set(value) { onRetry = value }

    /** Told of a retry, with the tapped view. */
    var callback: IStateCallback? = null

    /** The state now shown; null while the content shows. */
    var currentStateView: BaseState? = null
        private set

    var currentState: Int = CONTENT
        private set

    private val stateViews = HashMap<Int, View>()
    private var content: View? = null

    init {
        states[EMPTY] = TipsState()
        states[LOADING] = LoadingState()
        states[NETWORK_ERROR] = NetworkErrorState { retry(null) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (content == null && childCount > 0) content = getChildAt(0)
    }

    fun setOnRetryListener(listener: () -> Any?) {
        onRetry = listener
    }

    /** Uses the given layout as the view of state type. */
    fun setStateView(type: Int, @LayoutRes layoutRes: Int) {
        stateViews.remove(type)?.let { removeView(it) }
        states[type] = object : BaseState() {
            override fun getType(): Int = type
            override fun getLayoutRes(): Int = layoutRes
        }
    }

    private fun retry(view: View?) {
        onRetry?.invoke()
        callback?.onRefresh(view)
    }

    /** Shows state type; 0 shows the content. */
    fun showState(type: Int) {
        currentStateView?.stopAnimation()
        stateViews.values.forEach { it.visibility = View.GONE }
        currentState = type
        val state = if (type == CONTENT) null else states[type]
        currentStateView = state
        if (state == null) {
            content?.visibility = View.VISIBLE
            return
        }
        content?.visibility = View.GONE
        val view = stateViews.getOrPut(type) {
            state.createView(context).also {
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        state.bindView()
        view.visibility = View.VISIBLE
        state.startAnimation()
    }

    fun setState(type: Int) = showState(type)
    fun switchState(type: Int) = showState(type)
    fun show(type: Int) = showState(type)
    fun showStateView(type: Int) = showState(type)
    fun changeState(type: Int) = showState(type)

    fun showContent() = showState(CONTENT)
    fun showContent(@Suppress("UNUSED_PARAMETER") animate: Boolean) = showState(CONTENT)
    fun showContent(@Suppress("UNUSED_PARAMETER") flags: Int) = showState(CONTENT)

    fun showLoading(@Suppress("UNUSED_PARAMETER") animate: Boolean = true) = showState(LOADING)

    /** The network error state when failed, else the content. */
    fun showError(failed: Boolean) = showState(if (failed) NETWORK_ERROR else CONTENT)
    fun showLoadFailed(failed: Boolean) = showError(failed)
    fun onRequestFinished(failed: Boolean) = showError(failed)
    /** The content after a successful load, else the network error state. */
    fun finishLoading(success: Boolean) = showError(!success)

    /** Builds a StateLayout in the place of view. */
    open class Builder(val view: View) {
        @JvmField
        val context: Context = view.context
        @JvmField
        val states: MutableMap<Int, BaseState> = HashMap()
        @JvmField
        var onRetry: (() -> Any?)? = null

        open fun build(): StateLayout = wrap(view, onRetry).also { it.states.putAll(states) }
    }

    companion object {
        const val CONTENT = 0
        const val EMPTY = 1
        const val LOADING = 2
        const val NETWORK_ERROR = 6

        /**
         * Puts a new StateLayout where view is in its parent, with view as its content; a view
         * already inside a StateLayout gets that layout back.
         */
        @JvmStatic
        fun wrap(view: View, onRetry: (() -> Any?)?): StateLayout {
            (view.parent as? StateLayout)?.let {
                if (onRetry != null) it.onRetry = onRetry
                return it
            }
            val layout = StateLayout(view.context)
            val parent = view.parent as? ViewGroup
            if (parent != null) {
                val index = parent.indexOfChild(view)
                val params = view.layoutParams
                parent.removeViewAt(index)
                parent.addView(layout, index, params)
            }
            layout.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            layout.content = view
            layout.onRetry = onRetry
            return layout
        }

        @JvmStatic
        fun wrap(view: View): StateLayout = wrap(view, null)

        @JvmStatic
        fun bind(view: View, onRetry: (() -> Any?)?): StateLayout = wrap(view, onRetry)

        @JvmStatic
        fun attach(view: View, onRetry: (() -> Any?)?): StateLayout = wrap(view, onRetry)

        @JvmStatic
        fun conjunction(view: View, onRetry: (() -> Any?)?): StateLayout = wrap(view, onRetry)
    }
}
