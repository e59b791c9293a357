/*
 * Hosts the market screen's two tabs, watch list and market, in a ViewPager2 with a tab bar, under
 * a header with search, customer, message, menu and auth/assets views. Bus events observed on the
 * view lifecycle keep the auth status current. Pull-to-refresh updates it and broadcasts a list
 * refresh, and the shared view model reports when refreshing ends. The selected tab survives state
 * saving, and the menu button shows only on the watch list tab once a user is known.
 */
package ct4.module.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.click.ClickDispatcher4
import com.evretra.bls.news.flashmain.ClickAction
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.galvenia.spush.core.utils.ChangeObserver
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.CT4TabLayout
import ct4.module.login.accountinput.items.ItemEventObserver
import ct4.module.login.login.LoginNavigationClickListener
import ct4.module.main.home.ViewUpdateObserver
import ct4.module.market.common.widget.AccountIds
import ct4.module.market.databinding.FragmentMarketMainBinding
import env.EnvHolder
import syneno.ThemeChangeObserver
import json.JsonHelper
import prefs.PreferenceStore
import views.ViewUtils2

class MarketMainFragment : CT4BaseMVPFragment<FragmentMarketMainBinding>() {

    /**
     * Scoped to the activity, so this instance is shared with anything else in that activity that
     * uses MarketMainViewModel.
     */
    private val viewModel: MarketMainViewModel by activityViewModels()

    /** Backs the assets header's change-account button; the switched account arrives by push. */
    private val accountSwitchLauncher =
        registerForActivityResult(AccountIds.AccountSwitchContract()) { }.also { AccountIds.accountSwitchLauncher = it }
    /**
     * Resolved on first use, once the fragment has a context for getString. The order puts the
     * watch list at index 0 and the market at index 1.
     */
    private val tabTitles by lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(
            getString(R.string.market_main_tab_watch_list),
            getString(R.string.market_main_tab_market)
        )
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMarketMainBinding {
        return FragmentMarketMainBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        applyWindowInsets()
        binding!!.lSearch.setOnClickListener(MarketSearchClickListener())
        ViewUtils2.setOnClick(LoginNavigationClickListener(1), binding!!.ivCustomer)
        ViewUtils2.setOnClick(ClickAction(1), binding!!.ivMessage)
        ViewUtils2.debounce(binding!!.ivMenu)
        binding!!.ivMenu.setOnClickListener(ClickDispatcher4(this, 15))
        val bus = LiveEventBusCore.get()
        val liveData = bus.with("LOGIN_STATUS_CHANGE", Any::class.java)
        // Observers tied to the view lifecycle stop when the view is destroyed instead of living
        // as long as the fragment.
        val lifecycleBound = viewLifecycleOwner
        liveData.observe(lifecycleBound, MarketMainObserver(this, 0))
        bus.with("MARKET_TAB_CHANGE", Any::class.java).observe(lifecycleBound, ItemEventObserver(this, 2))
        bus.with("URL_CONFIG_RESULT", Any::class.java).observe(lifecycleBound, ThemeChangeObserver(1))
        // Each of these three events only re-reads the auth status; the payload is ignored.
        bus.with("TRADE_ACCOUNT_REAL", Any::class.java).observe(lifecycleBound) { binding!!.auth.refreshAuthStatus() }
        bus.with("USER_AUTH_STATUS", Any::class.java).observe(lifecycleBound) { binding!!.auth.refreshAuthStatus() }
        bus.with("RECHARGE_STATUS", Any::class.java).observe(lifecycleBound) { binding!!.auth.refreshAuthStatus() }
        // A pull refreshes the auth status and asks the lists to reload. The spinner stops only
        // when refreshFinish emits.
        binding!!.smartRefresh.setOnRefreshListener(OnRefreshListener {
            binding!!.auth.refreshAuthStatus()
            LiveEventBus.get<Any>("MARKET_LIST_REFRESH_EVENT").post(true)
        })
        viewModel.refreshFinish.observe(lifecycleBound) { finished ->
            binding!!.smartRefresh.finishRefresh(finished!!)
        }
        // The divider and the assets block are shown only when the callback reports false.
        binding!!.auth.setVisibleCallback { isLogin ->
            binding!!.line.visibility = if (!isLogin) View.VISIBLE else View.GONE
            binding!!.vAssets.visibility = if (!isLogin) View.VISIBLE else View.GONE
        }
        bus.with("PUSH_TRADE_ACCOUNT", Any::class.java).observe(lifecycleBound, ChangeObserver(this, 1))
        bus.with("TRADE_ACCOUNT_INFO", Any::class.java).observe(lifecycleBound, ViewUpdateObserver(this, 1))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.vpDealer.adapter = MarketMainFragmentAdapter(this)
        // With two pages, a limit of 2 keeps both pages alive when switching tabs.
        binding!!.vpDealer.offscreenPageLimit = 2
        binding!!.vpDealer.isUserInputEnabled = true
        // Defaults to 1, the market tab. After a restore it reuses the index written in
        // onSaveInstanceState.
        val initItem = savedInstanceState?.getInt(currentItemKey, 1) ?: 1
        binding!!.tabMiDealer.setupWithViewPager(
            tabTitles,
            binding!!.vpDealer,
            CT4TabLayout.TabConfig(0, R.color.font_c2, 0, 0, 16.0f, 16.0f, initItem, 1, 0, 0, 0, 0)
        )

        binding!!.vpDealer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Page 0 is the watch list; there the menu is visible only if a user is held after
                // the cache lookup.
                if (position == 0) {
                    val ivMenu = binding!!.ivMenu
                    // Load the cached user from preferences when no user is held yet
                    if (UserSession.currentUser == null) {
                        // The key carries an environment suffix, so each environment keeps its own
                        // cached user.
                        val key = "key_user_info_${EnvHolder.userKeySuffix()}"
                        val store = PreferenceStore.Holder.instance
                        UserSession.currentUser = JsonHelper.gson.fromJson(
                            store.getString(store.storage, key),
                            UserBean::class.java
                        )
                    }
                    ivMenu.visibility = if (UserSession.currentUser != null) View.VISIBLE else View.GONE
                } else {
                    binding!!.ivMenu.visibility = View.GONE
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        binding!!.auth.refreshAuthStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no binding nothing is written, and the next restore falls back to tab 1.
        if (binding != null) {
            outState.putInt(currentItemKey, binding!!.vpDealer.currentItem)
        }
    }

    companion object {
        private val currentItemKey = "MarketMainFragment_currentItem"
    }
}
