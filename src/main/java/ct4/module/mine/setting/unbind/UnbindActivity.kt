/*
 * Confirms removing the account's phone number or email with a password. initViews gives the
 * presenter its unbindType from the "common_type_key" extra, or DEFAULT_UNBIND_TYPE, and then
 * builds the title and text for type 1 (phone) or type 2 (email). The toolbar's right button
 * checks the password field's error, hashes the password with md5 in lowercase and asks the
 * presenter to run the model's phone or email unbind. The activity is also the presenter's
 * UnbindView, so calls on the view come back to its own methods. On success it returns RESULT_OK
 * and finishes.
 */
package ct4.module.mine.setting.unbind

import androidx.core.view.isVisible
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.entity.user.UserInfo
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityUnbindBinding
import json.JsonHelper
import com.galvenia.common.utils.ResourceUtils
import prefs.PreferenceStore
import env.EnvHolder
import app.support2.NumberFormatter

@Route(type = 0, key = "MINE_UNBIND_ACTIVITY")
class UnbindActivity : CT4BaseMVPActivity<MineActivityUnbindBinding>(), UnbindView {

    companion object {
        const val DEFAULT_UNBIND_TYPE = 0
    }

    /**
     * Supplies the UnbindPresenter through value, built with this activity as its view and with
     * its ViewModelStore and default factory.
     */
    val presenterLazy: PresenterLazy<UnbindView, UnbindPresenter> =
        PresenterLazy(UnbindPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

    override fun createBinding(): MineActivityUnbindBinding {
        return MineActivityUnbindBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        val unbindPresenter = presenterLazy.value
        val bundle = intent.extras
        if (bundle != null) {
            // Without extras the presenter's type falls back to the default; a bundle lacking the key
            // gives 0, which matches no branch below.
            unbindPresenter.unbindType = bundle.getInt("common_type_key")
        } else {
            unbindPresenter.unbindType = DEFAULT_UNBIND_TYPE
        }
        val unbindType = unbindPresenter.unbindType
        var titleRes = 0
        val content: CharSequence
        if (unbindType == 1) {
            titleRes = R.string.mine_unbind_pone
            val regionCode = UserSession.getUserInfo()?.regionCode
            val phone = UserSession.getUserInfo()?.getPhoneDecrypt()
            // The text is the region code after a plus, a space, then the decrypted phone; if user
            // info is null, the string template shows "null" for both.
            content = UnbindPresenter.formatContent(R.string.mine_unbind_pone_content, "+$regionCode $phone")
        } else if (unbindType == 2) {
            titleRes = R.string.mine_unbind_email
            // Load the cached user from preferences when it is not in memory yet
            if (UserSession.userBean == null) {
                // The key includes the environment name, so each environment keeps its own stored
                // user JSON.
                val key = "key_user_info_" + EnvHolder.getEnvName()
                val store = PreferenceStore.instance
                val json = store.getString(store.storage, key)
                UserSession.userBean = JsonHelper.gson.fromJson(json, UserBean::class.java)
            }
            val info: UserInfo? = UserSession.userBean?.userInfo
            content = UnbindPresenter.formatContent(R.string.mine_unbind_email_content, info?.getEmailDecrypt() ?: "")
        } else {
            content = ""
        }
        // This goes through the presenter's view, which is this activity, so it sets the toolbar
        // title and the body text.
        unbindPresenter.view?.showTitleAndContent(ResourceUtils.getString(titleRes), content)
    }

    override fun initData() {
        binding!!.toolBar.setOnRightClickListener {
            val unbindPresenter = presenterLazy.value
            // The hash is computed before the error check, but it is only sent when the field
            // reports no error.
            val password = NumberFormatter.md5(binding!!.etPassword.getPassword()).lowercase()
            val error = unbindPresenter.view?.getPasswordError()
            if (!error.isNullOrBlank()) {
                unbindPresenter.view?.showError(error, true)
            } else {
                unbindPresenter.view?.showError(null, false)
                unbindPresenter.view?.showLoading()
                // In the first block, type 1 unbinds the phone and any other type unbinds the
                // email; the second block ends the screen through onUnbindSuccess.
                unbindPresenter.launch({
                    if (unbindPresenter.unbindType == 1) {
                        unbindPresenter.model.unbindUserPhone(password)
                    } else {
                        unbindPresenter.model.unbindUserEmail(password)
                    }
                }, {
                    unbindPresenter.view?.onUnbindSuccess()
                })
            }
        }
    }

    override fun getPasswordError(): String = binding!!.etPassword.getErrorMsg()

    override fun showTitleAndContent(title: String?, content: CharSequence?) {
        binding!!.toolBar.setTitle(title)
        binding!!.unbindContent.text = content
    }

    /**
     * Visibility and text are set separately; the valid path passes null text and hides the view.
     */
    override fun showError(errorContent: String?, visible: Boolean) {
        binding!!.tvError.isVisible = visible
        binding!!.tvError.text = errorContent
    }

    /**
     * RESULT_OK lets the caller tell a finished unbind apart from a back press.
     */
    override fun onUnbindSuccess() {
        setResult(RESULT_OK)
        finish()
    }
}
