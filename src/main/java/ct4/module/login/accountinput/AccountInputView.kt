/*
 * Contract the account-input presenter uses to render input rows, show tips and refresh a single
 * row.
 */
package ct4.module.login.accountinput

import ct4.base.mvp.BaseView
import ct4.module.login.accountinput.bean.UIAccountInputBean

interface AccountInputView : BaseView {
    fun showInputList(
        inputList: ArrayList<Any>,
        areaList: ArrayList<Any>,
        smsCodeLength: Int
    )

    fun showTip(tip: String, isLoading: Boolean)
    fun updateItem(pos: Int, item: UIAccountInputBean)
}
