package com.evretra.bls.uilib.base

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.mvp.Presenter

/**
 * BaseFragment whose subclass names its layout with getLayoutId, its presenter with getPresenter
 * or createPresenter, sets up its views in bindViews, initView or initViews (each hands on to the
 * next), and loads its data in lazyLoad the first time it is shown.
 */
abstract class BaseLazyFragment : BaseFragment() {
    val mActivity: FragmentActivity get() = requireActivity()
    lateinit var rootView: View

    private var lazyLoaded = false

    final override val layoutResId: Int
        get() = getLayoutId()

    open fun getLayoutId(): Int = 0

    override fun getPresenter(): Presenter? = createPresenter()

    open fun createPresenter(): Presenter? = null

    final override fun onViewBound(rootView: View, savedInstanceState: Any?) {
        this.rootView = rootView
        lazyLoaded = false
        bindViews(rootView, savedInstanceState)
    }

    open fun bindViews(view: View, data: Any?) = initView(view, data)

    open fun initView(view: View, data: Any?) = initViews(view, data)

    open fun initViews(view: View, data: Any?) {}

    /** Loads the data; runs once per view, when the fragment is first resumed. */
    open fun lazyLoad() = onRetry()

    /** Loads the data again; the first load of the view goes through here too. */
    open fun onRetry() = bindData()

    /** Fills the views with the fragment's data (from its arguments). */
    open fun bindData() {}


    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            lazyLoad()
        }
    }
}
