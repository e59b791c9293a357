/*
 * Inflates getLayoutId's layout, or falls back to the platform default view when it is 0. The
 * presenter is attached in onViewCreated and detached in onDestroyView; loading goes to the host
 * activity, and messages become toasts.
 */
package com.evretra.bls.uilib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import app.mvp.Presenter
import app.mvp.View2

/**
 * Dialog fragment of the bls screens: shows getLayoutId and attaches its presenter while the view
 * exists.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment(), View2 {
    private var attachedPresenter: Presenter? = null

    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val id = getLayoutId()
        return if (id != 0) inflater.inflate(id, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a field so that onDestroyView detaches the same instance that was attached.
        attachedPresenter = getPresenter()
        attachedPresenter?.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        attachedPresenter?.detachView()

    }

    /**
     * Does nothing unless the host activity is a View2.
     */
    override fun showLoading() {
        (activity as? View2)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? View2)?.hideLoading()
    }

    override fun showMessage(msg: String) {
        // The message is dropped while the fragment has no context.
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }
}
