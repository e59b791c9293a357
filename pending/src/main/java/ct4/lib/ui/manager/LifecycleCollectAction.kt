/*
 * Ignores its Boolean argument and calls duplicateLogin on globalDialogManagerRegister in a
 * coroutine on the home activity's lifecycle scope, which is cancelled when that activity is
 * destroyed.
 */
package ct4.lib.ui.manager

import androidx.lifecycle.lifecycleScope
import ct4.module.main.home.HomeActivity
import kotlinx.coroutines.launch

class LifecycleCollectAction(private val lifecycleOwner: HomeActivity) :
    (Boolean) -> Unit {

    override fun invoke(problem: Boolean) {
        lifecycleOwner.lifecycleScope.launch {
            globalDialogManagerRegister.duplicateLogin()
        }
    }
}
