package ct4.module.login.accountinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.login.R
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.accountinput.bean.UIAccountInputBean
import ct4.module.login.accountinput.items.BaseVpItem
import ct4.module.login.accountinput.items.EmailVpItem
import ct4.module.login.accountinput.items.PhoneVpItem
import ct4.module.login.databinding.LoginFragmentInputBinding

/**
 * Account input used by login, forgot password, third-party bind and the 2FA screens: a pager with
 * a phone page (page type 2) and an e-mail page (page type 1). The arguments pick the use type of
 * each page (1 code only, 2 password, 3 password and code, 4 code and Google/backup code), the
 * prefill type (101 fills the logged-in user's account), the Google code hint and the first page.
 */
class AccountInputFragment : CT4BaseMVPFragment<LoginFragmentInputBinding>(), AccountInputView {

    companion object Factory {
        private const val KEY_PHONE_USE_TYPE = "phone_use_type"
        private const val KEY_EMAIL_USE_TYPE = "email_use_type"
        private const val KEY_TYPE = "input_type"
        private const val KEY_GOOGLE_HINT = "google_verify_hint"
        private const val KEY_PAGE = "page_type"

        fun newInstance(
            phoneUseType: Int,
            emailUseType: Int,
            type: Int,
            googleVerifyHint: String?,
            pageType: Int = 0
        ): AccountInputFragment {
            return AccountInputFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_PHONE_USE_TYPE, phoneUseType)
                    putInt(KEY_EMAIL_USE_TYPE, emailUseType)
                    putInt(KEY_TYPE, type)
                    putString(KEY_GOOGLE_HINT, googleVerifyHint)
                    putInt(KEY_PAGE, pageType)
                }
            }
        }
    }

    private val presenterLazy = PresenterLazy(
        AccountInputPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    val presenter: AccountInputPresenter
        get() = presenterLazy.value

    val adapter = AccountInputAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginFragmentInputBinding {
        return LoginFragmentInputBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // Without arguments (the login screen declares this fragment in its layout) both pages log
        // in by password, may switch to a code and offer "forgot password".
        val phoneUseType = args?.getInt(KEY_PHONE_USE_TYPE, 2) ?: 2
        val emailUseType = args?.getInt(KEY_EMAIL_USE_TYPE, 2) ?: 2
        val type = args?.getInt(KEY_TYPE, 0) ?: 0
        val googleHint = args?.getString(KEY_GOOGLE_HINT)
        val isLogin = args == null

        adapter.phoneItem = PhoneVpItem(ItemUseTypeAction(this), SendVerifyCodeAction(this), type)
        adapter.emailItem = EmailVpItem(ItemUseTypeAction(this), SendVerifyCodeAction(this), type)

        val inputList = arrayListOf<Any>(
            UIAccountInputBean(
                2, phoneUseType, getString(R.string.login_phone),
                forgetVisible = isLogin, changeUseTypeEnable = isLogin,
                passwordHint = null, googleVerifyHint = googleHint
            ),
            UIAccountInputBean(
                1, emailUseType, getString(R.string.login_email),
                forgetVisible = isLogin, changeUseTypeEnable = isLogin,
                passwordHint = null, googleVerifyHint = googleHint
            )
        )
        showInputList(inputList, arrayListOf(), 0)

        binding.viewPage.setCurrentItem(args?.getInt(KEY_PAGE, 0) ?: 0, false)
        // A reset-password bean turns to the page of its account type.
        LiveEventBus.get<Any?>("RESET_PASSWORD_EVENT").observe(viewLifecycleOwner, ObserverDispatcher(this, 0))
    }

    override fun showInputList(inputList: ArrayList<Any>, areaList: ArrayList<Any>, smsCodeLength: Int) {
        presenter.needInputList = inputList
        adapter.items = inputList
        binding.viewPage.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPage) { tab, position ->
            tab.text = (inputList[position] as UIAccountInputBean).title
        }.attach()
    }

    override fun showTip(tip: String, isLoading: Boolean) {
        adapter.notifyItemChanged(binding.viewPage.currentItem, Triple(1, tip, isLoading))
    }

    override fun updateItem(pos: Int, item: UIAccountInputBean) {
        adapter.items[pos] = item
        adapter.notifyItemChanged(pos)
    }

    /**
     * The bean of the page shown, checked for its use type. A failed check leaves the reason in
     * userInputInfo.errorMsg and shows it under the input; a passed check clears both.
     */
    fun getAccountInputBean(): AccountInputBean {
        val bean = adapter.getItem(binding.viewPage.currentItem) as AccountInputBean
        val info = bean.userInputInfo
        val accountError = if (bean.pageType == 2) {
            if (info.phone.isNullOrBlank()) getString(R.string.login_phone_not_empty) else null
        } else {
            AccountInputPresenter.validateEmail(info.email)
        }
        val passwordError = if (info.password.isNullOrBlank()) getString(R.string.login_password_not_empty) else null
        val codeError = if (info.verificationCode.isNullOrBlank()) getString(R.string.login_code_not_empty) else null
        val error = accountError ?: when (bean.useType) {
            1 -> codeError
            3 -> passwordError ?: codeError
            // Either the e-mail/SMS code or the Google/backup code.
            4 -> if (info.backUpCode.isNullOrBlank()) codeError else null
            else -> passwordError
        }
        info.errorMsg = error
        showTip(error.orEmpty(), false)
        return bean
    }

    /**
     * Pager adapter of the two pages; each page type is bound by its own item.
     */
    class AccountInputAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: ArrayList<Any> = arrayListOf()
        lateinit var phoneItem: BaseVpItem<ViewBinding>
        lateinit var emailItem: BaseVpItem<ViewBinding>

        fun getItem(position: Int): Any = items[position]

        private fun itemOf(viewType: Int) = if (viewType == 2) phoneItem else emailItem

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = (items[position] as AccountInputBean).itemViewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return itemOf(viewType).onCreate(parent, viewType, parent.context)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            itemOf(getItemViewType(position)).onBind(
                position,
                holder as BindingQuickAdapter.BindingViewHolder<ViewBinding>,
                items[position] as UIAccountInputBean
            )
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            itemOf(getItemViewType(position)).onBindPayloads(
                holder as BindingQuickAdapter.BindingViewHolder<ViewBinding>,
                position,
                items[position] as UIAccountInputBean,
                payloads as MutableList<Any?>
            )
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            itemOf(holder.itemViewType).onViewRecycled(holder)
        }
    }
}
