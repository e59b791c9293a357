/*
 * Lets a signed-in user change the login password. The toolbar's right button reads the three
 * inputs and checks them locally, then sends the old and new values AES-encrypted through the
 * presenter's model. The presenter is created lazily from this activity's view-model store. The
 * loading state, messages and the result callback all go through presenter.view, and
 * onPasswordChanged ends the session through logout.
 */
package ct4.module.mine.setting.changePassword

import androidx.viewbinding.ViewBinding
import com.galvenia.common.utils.crypto.AesUtils
import ct4.base.mvp.PresenterLazy
import ct4.common.param.ModifyPwdParam
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityChangePasswordUserBinding

@Route(key = "MINE_CHANGE_PASSWORD_ACTIVITY", type = 0)
class ChangeLoginPwdActivity : CT4BaseMVPActivity<ViewBinding>(), ChangeLoginPwdView {

    private val presenter by PresenterLazy(
        ChangeLoginPwdPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding(): ViewBinding = MineActivityChangePasswordUserBinding.inflate(layoutInflater)

    /**
     * Checks run in order and stop at the first failure: blank old password, then blank new
     * password, then new not equal to confirmation. For example, new "abc" with a blank
     * confirmation fails at the mismatch check.
     */
    override fun initData() {
        (binding!! as MineActivityChangePasswordUserBinding).toolBar.setOnRightClickListener {
            val oldPwd = (binding!! as MineActivityChangePasswordUserBinding).inputOldPassword.getPassword()
            val newPwd = (binding!! as MineActivityChangePasswordUserBinding).inputNewPassword.getPassword()
            val confirmPwd = (binding!! as MineActivityChangePasswordUserBinding).inputConfirmPassword.getPassword()

            if (oldPwd.isNullOrBlank()) {
                presenter.view?.showMessage("当前密码不能为空")
            } else if (newPwd.isNullOrBlank()) {
                presenter.view?.showMessage("新密码不能为空")
            } else if (newPwd != confirmPwd) {
                presenter.view?.showMessage("密码不一致")
            } else {
                presenter.view?.showLoading()
                presenter.launch({
                    val result = presenter.model.modifyUserPwd(ModifyPwdParam(password = AesUtils.encrypt(newPwd), oldPassword = AesUtils.encrypt(oldPwd)))
                    presenter.view?.hideLoading()
                    // A failed result only shows its message. A successful one logs out only when
                    // bodyMessage is non-null; otherwise only the loading state ends.
                    if (!result.isSuccess) {
                        ToastUtils.show(result.message)
                    } else if (result.bodyMessage != null) {
                        presenter.view?.onPasswordChanged()
                    }
                }, { e ->
                    presenter.view?.hideLoading()
                    ToastUtils.show(e.message)
                })
            }
        }
    }

    override fun onPasswordChanged() {
        logout()
    }
}
