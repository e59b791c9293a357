package ct4.module.mine.setting.personaldata

import android.text.InputFilter

/**
 * Keeps the nickname to [MAX_LENGTH] characters.
 */
class NickNameInputWatcher : InputFilter.LengthFilter(MAX_LENGTH) {
    companion object {
        const val MAX_LENGTH = 20
    }
}
