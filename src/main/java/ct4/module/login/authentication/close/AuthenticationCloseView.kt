/*
 * Callbacks from the close presenter: success receives the decrypted strings, and failure receives
 * a message to show.
 */
package ct4.module.login.authentication.close

import ct4.base.mvp.BaseView

interface AuthenticationCloseView : BaseView {


    /**
     * 关闭成功
     */
    fun onCloseSucceeded(arrayList: ArrayList<String>)

    /**
     * 展示错误
     */
    fun showError(errorMsg: String)


}
