/*
 * Observer that ignores the Boolean it receives and has the fragment redraw its login-dependent
 * views.
 */
package app.module.mine

import androidx.lifecycle.Observer

class MineMainRefreshObserver(private val fragment: MineMainFragment) : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        fragment.refreshLoginViews()
    }
}
