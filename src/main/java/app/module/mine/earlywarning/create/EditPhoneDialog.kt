package app.module.mine.earlywarning.create

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.listeners.ViewClickHandler
import com.evretra.bls.market.news.analysis.ActionClickListener
import ct4.module.mine.databinding.MineDialogEarlyWarningPhoneBinding

/**
 * Asks for the phone number SMS alerts go to; the area code opens the area-code picker.
 */
class EditPhoneDialog(activity: CreateEarlyWaringActivity) : Dialog(activity) {

    val binding = MineDialogEarlyWarningPhoneBinding.inflate(LayoutInflater.from(activity))

    var callback: CreateEarlyWaringActivity.PhoneConfirmCallback? = null

    /** The pattern of the chosen area's numbers; empty accepts any number. */
    var phoneRegex: String? = null

    /** The callback, under the name the confirm click (ActionClickListener kind 14) reads. */
    val listener: CreateEarlyWaringActivity.PhoneConfirmCallback?
        get() = callback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvCountryCode.setOnClickListener(ViewClickHandler(this, 15))
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener(ActionClickListener(this, 14))
    }
}
