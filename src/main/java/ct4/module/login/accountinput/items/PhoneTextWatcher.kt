/*
 * Mirrors every edit of the phone field into the root tag bean's phone and enables the code input
 * only while the text is not blank, so "138" enables it and "  " disables it.
 */
package ct4.module.login.accountinput.items

import android.text.Editable
import android.text.TextWatcher
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.databinding.LoginItemInputPhoneBinding

class PhoneTextWatcher(
    val binding: LoginItemInputPhoneBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        (binding.root.tag as AccountInputBean?)?.userInputInfo?.phone = s.toString()
        binding.etCode.setEnable(!s.isNullOrBlank())
    }
}
