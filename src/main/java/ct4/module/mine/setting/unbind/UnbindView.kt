package ct4.module.mine.setting.unbind

import ct4.base.mvp.BaseView

interface UnbindView : BaseView {
    fun onUnbindSuccess()
    fun getPasswordError(): String
    fun showTitleAndContent(title: String?, content: CharSequence?)
    fun showError(errorContent: String?, visible: Boolean)

    /** Shows the loading state while a request runs; [onAttach] ends it. */
    fun showLoading() = onPause2()
}
