/*
 * Declares the unbind model: suspend calls that take the password and return a ReturnModel, one
 * for the phone and one for the email.
 */
package ct4.module.mine.setting.unbind

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel

/**
 * 解绑-功能逻辑契约
 */
interface UnbindContract {

    interface Model : IBaseModel {

        /**
         * 解绑手机号
         */
        suspend fun unbindUserPhone(password: String): ReturnModel<Any>

        /**
         * 解绑邮箱
         */
        suspend fun unbindUserEmail(password: String): ReturnModel<Any>
    }
}
