/*
 * Declares the model side of the forgot-password flow. It has four suspend calls, each taking a
 * request parameter and returning the server's answer wrapped in a ReturnModel.
 * ForgetPasswordModel implements them.
 */
package ct4.module.login.forgetpwd

import ct4.base.mvp.IBaseModel
import ct4.common.entity.AccountExistBean
import ct4.common.entity.ForgetBean
import ct4.common.net.ReturnModel
import ct4.common.param.ForgetParam
import ct4.common.param.ModifyPwdParam

interface ForgetPasswordContract {

    interface Model : IBaseModel {
        suspend fun p2mAccountExist(param: ModifyPwdParam): ReturnModel<AccountExistBean>
        suspend fun p2mVerifyCodeValidate(param: ModifyPwdParam): ReturnModel<Any>
        suspend fun p2mResetPwd(param: ModifyPwdParam): ReturnModel<Any>
        suspend fun p2mRetrieveUserPwd(param: ForgetParam): ReturnModel<ForgetBean>
    }

}
