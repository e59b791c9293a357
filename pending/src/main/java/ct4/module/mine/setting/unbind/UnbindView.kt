package ct4.module.mine.setting.unbind

import ct4.base.mvp.BaseView

interface UnbindView : BaseView {
    fun onUnbindSuccess()
    fun getInputText() :String
    fun setupInput(inputType : String ,inputHint :CharSequence)
    fun showMessage(message: String?, isError: Boolean)
}
