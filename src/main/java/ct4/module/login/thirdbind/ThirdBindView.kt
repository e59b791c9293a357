/*
 * These are the view callbacks that SupportAreaByIpCall and ThirdBindClickListener use to show the
 * area, a bind error, the password change or completion.
 */
package ct4.module.login.thirdbind

import area.AreaSelection
import ct4.base.mvp.BaseView
import ct4.common.param.ModifyPwdParam

interface ThirdBindView : BaseView {
    fun showSupportArea(area: AreaSelection)
    fun showModifyPwd(modifyPwdParam: ModifyPwdParam)
    fun showBindError(message: String?)

    fun onBindComplete()
}
