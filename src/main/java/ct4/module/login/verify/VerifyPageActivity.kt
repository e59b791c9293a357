/*
 * The input fragment collects the account and the code. Confirm hands the fragment's bean to the
 * presenter, which calls onVerified when the server accepts it, and the activity then sets its
 * result and closes.
 */
package ct4.module.login.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import app.click.ClickDispatcher4
import ct4.base.mvp.PresenterLazy
import ct4.common.param.ModifyPwdParam
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.databinding.LoginActivityVerifyPageBinding

/**
 * Verifies the logged-in user with a code sent to the phone (common_type_key 2) or e-mail (1).
 * On success it returns RESULT_OK with the caller's common_tag_key and the checked account as
 * "inputParams".
 */
@Route(key = "VERIFY_PAGE_ACTIVITY", type = 0)
class VerifyPageActivity : CT4BaseMVPActivity<LoginActivityVerifyPageBinding>(), VerifyPageView {

    private val presenterLazy = PresenterLazy(
        VerifyPagePresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding() = LoginActivityVerifyPageBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second one.
        if (savedInstanceState == null) {
            // A missing common_type_key means phone; 2 becomes the fragment's pageType 0, and any
            // other value becomes 1.
            val pageType = intent.getIntExtra("common_type_key", 2)
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    R.id.fcv_input,
                    AccountInputFragment.newInstance(1, 1, 101, null, pageType = if (pageType == 2) 0 else 1)
                )
            }
        }
    }

    override fun initListeners() {
        binding.ivClose.setOnClickListener(ClickDispatcher4(this, 14))
        binding.tvConfirm.setOnClickListener {
            // The bean is read at tap time, so it holds whatever has been typed by then.
            presenterLazy.value.v2pVerify(binding.fcvInput.getFragment<AccountInputFragment>().getAccountInputBean())
        }
    }

    override fun onVerified(param: ModifyPwdParam) {
        setResult(Activity.RESULT_OK, Intent().apply {
            // Echoes the caller's tag, 0 if none was given, so the caller can tell which request
            // returned.
            putExtra("common_tag_key", intent.getIntExtra("common_tag_key", 0))
            putExtra("inputParams", param)
        })
        finish()
    }
}
