package permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions from an activity (or a fragment's activity) and reports which were
 * granted. Permissions already held are not asked for again.
 */
class PermissionRequest2(owner: Any?) {

    /** Told the outcome of a request. */
    interface Callback {
        fun onResult(allGranted: Boolean, granted: List<String>, denied: List<String>)
    }

    private val activity: FragmentActivity? = when (owner) {
        is FragmentActivity -> owner
        is Fragment -> owner.activity
        else -> null
    }

    private val permissions = LinkedHashSet<String>()

    /** Told the outcome: whether all were granted, the granted ones and the denied ones. */
    var callback: ((Boolean, List<String>, List<String>) -> Unit)? = null

    private var onGranted: (() -> Unit)? = null

    fun addPermission(permission: String) {
        permissions.add(permission)
    }

    fun permission(permission: String) = addPermission(permission)

    /** Adds the permissions to ask for. */
    fun request(vararg permissions: String) {
        this.permissions.addAll(permissions)
    }

    /** Asks now; block runs when all permissions are granted. */
    fun onGranted(block: () -> Unit) {
        onGranted = block
        start(null)
    }

    /** Asks now; onDone runs after the outcome was reported. */
    fun request(onDone: () -> Unit) = start(onDone)

    /** Asks now and reports the outcome to callback. */
    fun request(callback: Callback) {
        this.callback = { all, granted, denied -> callback.onResult(all, granted, denied) }
        start(null)
    }

    private fun start(onDone: (() -> Unit)?) {
        val host = activity
        if (host == null || host.isFinishing) {
            finish(emptyMap(), onDone)
            return
        }
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(host, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            finish(permissions.associateWith { true }, onDone)
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = missing.toTypedArray()
        fragment.onResult = { result ->
            finish(permissions.associateWith { result[it] ?: true }, onDone)
            host.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        host.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    private fun finish(result: Map<String, Boolean>, onDone: (() -> Unit)?) {
        val granted = result.filterValues { it }.keys.toList()
        val denied = permissions.filter { result[it] != true }
        val all = denied.isEmpty() && permissions.isNotEmpty()
        callback?.invoke(all, granted, denied)
        if (all) onGranted?.invoke()
        onDone?.invoke()
    }

    /** Runs the system permission dialog for the fragment's host. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onResult: ((Map<String, Boolean>) -> Unit)? = null

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onResult?.invoke(it)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (permissions.isEmpty()) {
                // Recreated after a process death without its request: nothing to ask.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            launcher.launch(permissions)
        }
    }

    private companion object {
        const val TAG = "PermissionRequest2"
    }
}
