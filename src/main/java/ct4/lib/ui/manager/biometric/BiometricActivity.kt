/*
 * Host screen that reruns a biometric check with itself as the caller: it reads the requested type
 * from the intent, hands itself to BiometricDispatcher, and closes once the flow reports it is
 * finished.
 */
package ct4.lib.ui.manager.biometric

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import ct4.lib.ui.databinding.CommonActivityBiometricBinding
import ct4.lib.ui.mvp.CT4BaseMVPActivity

class BiometricActivity : CT4BaseMVPActivity<ViewBinding>() {
    override fun createBinding(): ViewBinding {
        return CommonActivityBiometricBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 means the extra is missing, so the screen closes at once.
        val type = intent.getIntExtra("type", -1)
        if (type == -1) {
            finish()
            return
        }
        // Success and failure are ignored here; only onFinished closes the screen.
        val resultListener = object : BiometricResultListener {
            override fun onSuccess() {}

            override fun onFailure() {}

            override fun onFinished() {
                finish()
            }
        }
        when (type) {
            1, 2 ->
                BiometricDispatcher.launch(this, type, resultListener)
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
