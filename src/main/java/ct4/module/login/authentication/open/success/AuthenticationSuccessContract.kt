/*
 * Declares the model call that fetches backup codes as a ReturnModel list.
 */
package ct4.module.login.authentication.open.success

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel

interface AuthenticationSuccessContract {
  interface Model : IBaseModel {
    suspend fun p2mGenerateBackupCode(): ReturnModel<List<String>>
  }
}
