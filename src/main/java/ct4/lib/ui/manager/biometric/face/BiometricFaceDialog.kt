/*
 * A DialogFragment for biometric verification. onCreate sets its style and makes it
 * non-cancelable, and onCreateView inflates the binding. onViewCreated chooses the title from
 * type, then wires the icon, password and cancel views to click listeners that each receive this
 * fragment. It invokes callback last, once those listeners are in place.
 */
package ct4.lib.ui.manager.biometric.face

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.click.ClickActionListener
import app.ui.click.ClickDispatcher
import com.evretra.bls.market.news.analysis.ActionClickListener
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogBiometricFaceBinding
import ct4.lib.ui.manager.biometric.BiometricResultListener

/**
 * Face / fingerprint verification sheet. [callback] starts the system prompt; it runs when the
 * dialog opens and again when the user taps the icon.
 *
 * @param type 0 fingerprint, 1 face, 2 face through androidx BiometricPrompt
 */
class BiometricFaceDialog(
    val verificationResultListener: BiometricResultListener,
    val type: Int,
    val callback: (() -> Unit)?
) : DialogFragment() {

    /**
     * Public and assigned in onCreateView, so it is usable only after the view has been created.
     */
    lateinit var binding: CommonDialogBiometricFaceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyDialog)
        // Back presses and taps outside do not close the dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CommonDialogBiometricFaceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only type 0 gets the fingerprint title; 1, 2 and any other value get the face title.
        binding.tvTitle.setText(
            if (type == 0) R.string.common_verify_fingerprint_title else R.string.common_verify_face_id_title
        )
        binding.ivIcon.setOnClickListener(ClickDispatcher(this, 9))
        binding.tvPassword.setOnClickListener(ActionClickListener(this, 5))
        binding.tvCancel.setOnClickListener(ClickActionListener(this, 10))
        // Runs after the click listeners are set, so the prompt it starts can be retried through
        // the icon.
        callback?.invoke()
    }
}
