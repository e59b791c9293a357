package com.evretra.bls.uilib.base

import app.mvp.Presenter
import com.evretra.bls.uilib.R

/**
 * Blank page shown for a route no fragment is registered under; the route is in "action_tag".
 */
class EmptyFragment : BaseFragment() {
    override val layoutResId: Int
        get() = R.layout.uilib_fragment_empty

    override fun getPresenter(): Presenter? = null
}
