/*
 * Lists the callbacks the login presenter uses to drive LoginActivity. They report a successful
 * login or the loaded area selection, and they start the password setting, Google authentication,
 * third-party bind and third-party login flows.
 */
package ct4.module.login.login

import area.AreaSelection
import ct4.base.mvp.BaseView
import ct4.common.entity.UserBean
import ct4.common.entity.user.ThirdLoginInfoBean
import ct4.common.param.ModifyPwdParam
import ct4.module.login.authentication.bean.AuthenticationSecondBean

interface LoginView : BaseView {

    /**
     * 登录成功
     */
    fun onLoginSuccess(userBean: UserBean)

    /**
     * 支持地区加载完成
     */
    fun onSupportAreaLoaded(areaSelection: AreaSelection)

    /**
     * 启动密码设置页面
     */
    fun launchPasswordSetting(param: ModifyPwdParam)

    /**
     * 启动google认证
     */
    fun launchGoogleAuthentication(type: Int, bean: AuthenticationSecondBean, userType: Int)

    /**
     * 启动第三方绑定页面
     */
    fun launchThirdBind(sdkId: Int, thirdId: String, bean: UserBean)

    /**
     * 开始第三方登录
     */
    fun startThirdLogin(bean: ThirdLoginInfoBean)

}
