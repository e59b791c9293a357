package ct4.base.mvp

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

/**
 * Base screen of the MVP layer. The view calls of [BaseView] go to the [ViewDelegate], which is
 * attached in onCreate and detached in onDestroy. Subclasses supply the content view and set up
 * their members in [initAllMembers].
 */
abstract class BaseMVPActivity(private val delegate: ViewDelegate) : AppCompatActivity(), BaseView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.attach(this)
        onRequestedLockPortrait()
        setContentView(createContentView())
        initAllMembers()
    }

    override fun onDestroy() {
        delegate.detach()
        super.onDestroy()
    }

    /**
     * The root view of this screen.
     */
    protected abstract fun createContentView(): View

    /**
     * Called before the content view is set; a subclass that keeps to portrait sets the
     * orientation here.
     */
    protected open fun onRequestedLockPortrait() {
    }

    /**
     * Called once the content view is set.
     */
    protected open fun initAllMembers() {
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
