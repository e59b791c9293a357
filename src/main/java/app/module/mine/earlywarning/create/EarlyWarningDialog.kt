/*
 * Shows the e-mail layout at full screen width, and hands its confirm and cancel clicks to
 * dispatcher objects built with this dialog and the kinds 10 and 15.
 */
package app.module.mine.earlywarning.create

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.callback.ClickDispatcher2
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import ct4.module.mine.databinding.MineDialogEarlyWarningEmailBinding

/**
 * Asks for the e-mail address alerts are sent to; a valid address goes to [callback].
 */
class EarlyWarningDialog(activity: CreateEarlyWaringActivity) : Dialog(activity) {

    /**
     * Inflated at construction, so the binding's views exist before onCreate runs.
     */
    val binding = MineDialogEarlyWarningEmailBinding.inflate(LayoutInflater.from(activity))

    var callback: CreateEarlyWaringActivity.EmailCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Set after setContentView, so the dialog spans the width and wraps its height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvConfirm.setOnClickListener(ClickDispatchListener(this, 10))
        binding.tvCancel.setOnClickListener(ClickDispatcher2(this, 15))
    }
}
