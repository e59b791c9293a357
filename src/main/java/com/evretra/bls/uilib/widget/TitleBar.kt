package com.evretra.bls.uilib.widget

import android.app.Activity
import android.view.ViewGroup
import com.evretra.bls.uilib.databinding.UilibLayoutActionBarBinding
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder

/**
 * A screen's title bar; [holder] gives its views.
 */
class TitleBar(val holder: UilibLayoutActionBarBinding) {

    /** Builds the bar into [container]; [isRtl] mirrors the back arrow. */
    class Builder(activity: Activity, container: ViewGroup?, isRtl: Boolean) {
        private val bar = ActionBarBuilder(activity, container, isRtl)

        /** The standard bar: back button and theme colours. */
        fun setup(): Builder = apply {
            bar.showBackButton()
            bar.applyStyle()
        }

        fun setTitle(title: CharSequence?): Builder = apply { bar.titleView.text = title }

        fun build(): TitleBar {
            bar.build()
            return TitleBar(bar.binding)
        }
    }
}
