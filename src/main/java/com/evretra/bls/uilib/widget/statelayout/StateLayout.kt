/*
 * Builder.build makes the frame, puts it in the content view's slot in its parent, and adds the
 * content view and then one full-size child per state. showState hides every state view and then
 * shows either the requested one or the content. The state views come after the content, so the
 * FrameLayout draws them on top of it, which mode 2 relies on.
 */
package com.evretra.bls.uilib.widget.statelayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.airbnb.lottie.LottieAnimationView
import com.evretra.bls.uilib.R

/**
 * The bls screens' state frame around a content view: 1 content, 2 empty, 3 no network (tap to
 * retry), 4 loading, 5 the builder's custom view. Built with Builder, which puts the frame where
 * the content view was.
 */
class StateLayout private constructor(context: Context) : FrameLayout(context) {

    /**
     * Set by build, which is the only way to get a StateLayout, since the constructor is private.
     */
    private lateinit var content: View
    private val stateViews = HashMap<Int, View>()
    private var lottieView: LottieAnimationView? = null
    private var coverContent = false

    /**
     * Holds the number asked for even when it has no view, so after showState(7) this reads 7
     * while the content is shown.
     */
    var currentState: Int = STATE_CONTENT
        private set

    /** Shows the no-network (retry) state when failed, else the content. */
    fun showError(failed: Boolean) = showState(if (failed) STATE_ERROR else STATE_CONTENT)

    /** Same as showState. */
    fun showStatus(state: Int) = showState(state)

    /** Shows state; unknown numbers show the content. */
    fun showState(state: Int) {
        currentState = state
        // Stopped on every change so the animation does not keep running while hidden.
        lottieView?.cancelAnimation()
        stateViews.values.forEach { it.visibility = View.GONE }
        val view = stateViews[state]
        // The content state, an unknown number, and STATE_CUSTOM without a custom view all end
        // here.
        if (state == STATE_CONTENT || view == null) {
            content.visibility = View.VISIBLE
            return
        }
        if (!coverContent) content.visibility = View.GONE
        view.visibility = View.VISIBLE
        if (state == STATE_LOADING) lottieView?.playAnimation()
    }

    /**
     * Collects the state views; mode 2 keeps the content visible under a state view, any other mode
     * hides it.
     */
    open class Builder(val view: View) {
        @JvmField
        val context: Context = view.context
        @JvmField
        var loadingView: View? = null
        @JvmField
        var emptyView: View? = null
        @JvmField
        var errorView: View? = null
        @JvmField
        var customView: View? = null
        @JvmField
        var lottieView: LottieAnimationView? = null
        @JvmField
        var retryListener: View.OnClickListener? = null
        @JvmField
        var mode: Int = 1

        /**
         * With a null root, the XML root's layout attributes are dropped; build gives every state
         * view MATCH_PARENT instead.
         */
        private fun inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, null, false)

        fun setLoadingLayout(@LayoutRes layout: Int): Builder = apply {
            loadingView = inflate(layout)
            lottieView = loadingView?.findViewById(R.id.lottie_animation)
        }

        fun setEmptyLayout(@LayoutRes layout: Int): Builder = apply { emptyView = inflate(layout) }

        fun setErrorLayout(@LayoutRes layout: Int): Builder = apply { errorView = inflate(layout) }

        fun setMode(mode: Int): Builder = apply { this.mode = mode }

        fun setClickListener(listener: View.OnClickListener): Builder = apply { retryListener = listener }

        fun build(): StateLayout {
            val layout = StateLayout(context)
            // With no parent, the frame is only returned, and the caller has to place it.
            val parent = view.parent as? ViewGroup
            if (parent != null) {
                val index = parent.indexOfChild(view)
                val params = view.layoutParams
                // The view must leave its old parent before the frame can add it; reusing the
                // index and params keeps its place and size.
                parent.removeViewAt(index)
                parent.addView(layout, index, params)
            }
            val match = { LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
            layout.addView(view, match())
            layout.content = view
            layout.coverContent = mode == 2
            layout.lottieView = lottieView
            val error = errorView ?: inflate(R.layout.uilib_layout_state_no_network)
            val states = mapOf(
                STATE_EMPTY to (emptyView ?: inflate(R.layout.uilib_layout_state_empty)),
                STATE_ERROR to error,
                STATE_LOADING to (loadingView ?: inflate(R.layout.uilib_layout_state_loading).also {
                    // Runs after the assignment above, so the default layout's animation replaces
                    // the builder's lottieView only when no loading layout was set.
                    layout.lottieView = it.findViewById(R.id.lottie_animation)
                }),
            ) + (customView?.let { mapOf(STATE_CUSTOM to it) } ?: emptyMap())
            states.forEach { (state, stateView) ->
                stateView.visibility = View.GONE
                layout.addView(stateView, match())
                layout.stateViews[state] = stateView
            }
            // The same listener goes on both the error view and the empty view, so a tap on either
            // one reaches it.
            retryListener?.let { listener ->
                error.setOnClickListener(listener)
                states[STATE_EMPTY]?.setOnClickListener(listener)
            }
            return layout
        }
    }

    /** The Builder under the name some screens use. */
    class StateLayoutBuilder(view: View) : Builder(view)

    companion object {
        const val STATE_CONTENT = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
        const val STATE_LOADING = 4
        const val STATE_CUSTOM = 5
    }
}
