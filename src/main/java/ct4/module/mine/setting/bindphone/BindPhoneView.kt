package ct4.module.mine.setting.bindphone

import area.AreaSelection
import ct4.base.mvp.BaseView

/**
 * View of the bind / change phone screen.
 */
interface BindPhoneView : BaseView {
    fun setTitle(title: String?)

    /** "" when the typed phone number can be sent; otherwise the message to show. */
    fun getPhoneErrorMsg(): String

    /** Hands the area of the user's IP to the phone field. */
    fun postAreaCode(area: AreaSelection)

    /** No code was sent: the send button's countdown ends. */
    fun stopCountDown()

    /** The phone was bound: the screen closes with RESULT_OK. */
    fun finishWithResult()
}
