package ct4.module.login.accountinput.items

import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.databinding.LoginItemInputPhoneBinding

/**
 * Fills the phone page with the logged-in user's phone and locks it, as the e-mail page does with
 * the user's e-mail.
 */
class PhonePrefillTask(
    private val binding: LoginItemInputPhoneBinding,
    private val phone: String
) : Runnable {
    override fun run() {
        (binding.root.tag as AccountInputBean?)?.userInputInfo?.phone = phone
        binding.etPhone.setPhone(phone)
        binding.etPhone.isEnabled = false
    }
}
