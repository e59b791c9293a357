package ct4.base.mvp

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * Base page of the MVP layer. A nonzero [contentLayoutId] is inflated by Fragment itself;
 * otherwise a subclass supplies the view. The view calls of [BaseView] go to the
 * [ViewDelegate], which is attached in onAttach and detached in onDestroy.
 */
open class BaseMVPFragment(
    @LayoutRes protected val contentLayoutId: Int? = null,
    private val delegate: ViewDelegate = FragmentDelegate()
) : Fragment(contentLayoutId ?: 0), BaseView {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate.attach(this)
    }

    override fun onDestroy() {
        delegate.detach()
        super.onDestroy()
    }

    /**
     * Runs the set-up hooks in order: views first, then observers, then data (a fragment's
     * observer set-up takes its arguments that its first load reads).
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initViews(view)
        initView()
        initViews()
        initObserver()
        initData()
    }

    open fun initView(view: View) {
    }

    open fun initViews(view: View) {
    }

    open fun initView() {
    }

    open fun initViews() {
    }

    open fun initData() {
    }

    open fun initObserver() {
    }

    override val lifecycleOwner: LifecycleOwner
        get() = this

    override fun onAttach() {
        delegate.onAttach()
    }

    override fun onPause2() {
        delegate.onPause2()
    }

    override fun logMessage(message: String?) {
        delegate.logMessage(message)
    }

    override fun showToast(message: String?) {
        delegate.showToast(message)
    }

    override fun showToast(@StringRes id: Int) {
        delegate.showToast(id)
    }

    override fun getStringById(@StringRes id: Int): String? {
        return delegate.getStringById(id)
    }
}
