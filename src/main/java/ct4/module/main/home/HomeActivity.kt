/*
 * Hosts the bottom-tab home screen: a ViewPager2 of the pages listed in tabPages, bound to a
 * TabLayout. Swiping is disabled, so pages change only through tab taps, HOME_TAB_CHANGE events,
 * the HOME_PAGE_INDEX intent extra or BACK_TO_CHART_PRE_TAB. onCreate sends first-time users to
 * the guide and stops there. Otherwise it initialises the STL SDK, handles a push payload and
 * restores the saved user. Network, login and restart events all lead to the presenter's v2pGetIp.
 * Orientation state is shared by onConfigurationChanged, the page callback and forcePortrait, all
 * keyed on the pager position indexOfTab(1).
 */
package ct4.module.main.home

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.any.STLAnySDK
import tokenapi.TokenApi
import compat.IntentCompatHelper
import th.NetworkMonitor
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.helper.LoginManager
import ct4.common.helper.TraderSettings
import ct4.common.language.PushLanguageManager
import ct4.common.push.NotificationMsgBean
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.ktx.toggleOrientationBars
import ct4.lib.ui.manager.GlobalDialogManager
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.main.R
import ct4.module.main.databinding.ActivityHomeBinding
import ct4.module.market.chart_h5.H5ChartFragment
import env.EnvHolder
import json.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ServiceManager
import push.ChartHelper
import prefs.PreferenceStore
import app.news.NewsUtils

@Route(key = "HOME_ACTIVITY", type = 0)
class HomeActivity : CT4BaseMVPActivity<ActivityHomeBinding>(), HomeView {
    override fun createBinding() = ActivityHomeBinding.inflate(layoutInflater)

    override fun initListeners() {
        // Login changes, and network state changes below, both trigger a fresh IP lookup through
        // the presenter.
        LiveEventBus.get<Any>("LOGIN_STATUS_CHANGE")
            .observe(this) { getPresenter().v2pGetIp() }
        // The posted value is a pager position, not a page id, and goes straight to
        // setCurrentItem.
        LiveEventBus.get<Int>("HOME_TAB_CHANGE")
            .observe(this) { selectTab(it) }

        NetworkMonitor.networkState.observe(this) { getPresenter().v2pGetIp() }

        LiveEventBus.get<Boolean>("BIOMETRICS_VERIFY_SUCCESS")
            .observe(this) { data ->
                if (data == true) {
                    // Comparing with true also ignores null or false posts, so only a success
                    // triggers the token check.
                    getPresenter().v2pCheckUserToken()
                }
            }
        LiveEventBus.get<Boolean>("BACK_TO_CHART_PRE_TAB").observe(this) {
            // 返回前一个tab
            if (previousTabIndex != -1) {
                // previousTabIndex is -1 whenever the last page change landed anywhere but
                // indexOfTab(1); in that case the activity closes instead of switching back.
                binding.fragmentContainer.setCurrentItem(previousTabIndex, false)
            } else {
                finish()
            }
        }
    }

    override fun initViews() {
        screenOrientation = resources.configuration.orientation
        //禁止滑动
        binding.fragmentContainer.setUserInputEnabled(false)
        // Keeping as many offscreen pages as there are tabs means each page stays alive once
        // built, so switching tabs does not rebuild it.
        binding.fragmentContainer.offscreenPageLimit = tabPages.size
        binding.fragmentContainer.adapter = HomeViewPage2Adapter(this, tabPages)
        // Mediator arguments are autoRefresh true and smoothScroll false. The lambda maps each
        // position to its page id through tabPages, so with [0, 2, 3, 4] position 1 gets the
        // quotes icon and text, and the branch for id 1 is not reached with this list.
        TabLayoutMediator(
            binding.navView,
            binding.fragmentContainer,
            true,
            false
        ) { tab: TabLayout.Tab, index: Int ->
            when (tabPages[index]) {
                0 -> tab.setIcon(iconInflate(R.attr.selector_bottom_home)).setText(
                    R.string.home_a
                )

                1 -> tab.setIcon(iconInflate(R.attr.selector_bottom_trade)).setText(
                    R.string.trading_a
                )

                2 -> tab.setIcon(
                    iconInflate(R.attr.selector_bottom_quotes)
                ).setText(R.string.mainPage_c4)

                3 -> tab.setIcon(iconInflate(R.attr.selector_bottom_utility)).setText(
                    R.string.utility_class_a
                )

                4 -> tab.setIcon(
                    iconInflate(R.attr.selector_bottom_mine)
                ).setText(R.string.mine_a)
            }
        }.attach()
        binding.navView.addOnTabSelectedListener(MainTabSelectionListener())
        binding.fragmentContainer.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun setBottomBarVisible(visible: Boolean) {
        if (visible) {
            // The flag makes the FORCE_AREA_IP_NOTIFY post happen once per visible period; hiding
            // the bar posts a dismiss and resets the flag, so the next show notifies again.
            if (!ipDialogShown) {
                LiveEventBus.get<String>("FORCE_AREA_IP_NOTIFY").post("")
                ipDialogShown = true
            }
        } else {
            LiveEventBus.get<String>("DISMISS_AREA_IP_DIALOG").post("")
            ipDialogShown = false
        }
    }

    private var ipDialogShown = false

    val presenterLazy = PresenterLazy(
        HomePresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Every presenter call in this activity goes through presenterLazy.value.
     */
    fun getPresenter(): HomePresenter {
        return presenterLazy.value
    }


    /**
     * Converts a page id to its pager position and falls back to position 0 for ids not in
     * tabPages; with [0, 2, 3, 4], indexOfTab(3) gives 2 and indexOfTab(1) gives 0.
     */
    fun indexOfTab(pageIndex: Int): Int {
        val index = tabPages.indexOf(pageIndex)
        return if (index == -1) 0 else index
    }

    /**
     * Both hold pager positions. previousTabIndex becomes -1 on any selection other than
     * indexOfTab(1), and the BACK_TO_CHART_PRE_TAB handler reads it.
     */
    private var previousTabIndex = 0
    private var currentTabIndex = 0

    /**
     * Last known orientation, seeded in initViews and updated only in onConfigurationChanged.
     */
    private var screenOrientation = Configuration.ORIENTATION_PORTRAIT

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(pageIndex: Int) {
            var preTabIndex = -1
            // On selecting the indexOfTab(1) position, remember the position being left so the
            // back event can return to it; for example, moving from 2 to 0 sets previousTabIndex
            // to 2.
            if (pageIndex == indexOfTab(1)) {
                preTabIndex = currentTabIndex
            } else {
                //非竖屏时，恢复为未指定的屏幕方向
                if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
                    // Undoes any orientation lock, such as the one forcePortrait sets, when
                    // leaving that position while not in portrait.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }

                // Sets fromPreTab on the first H5ChartFragment in the fragment manager, if there
                // is one.
                supportFragmentManager.fragments.filterIsInstance<H5ChartFragment>().firstOrNull()?.fromPreTab = true
            }
            previousTabIndex = preTabIndex
            currentTabIndex = pageIndex
        }
    }

    override fun selectTab(index: Int) {
        binding.fragmentContainer.setCurrentItem(index, false)
    }

    /**
     * Page ids shown as tabs, in pager order; the adapter, the mediator and indexOfTab all read
     * this list.
     */
    val tabPages = arrayListOf(0, 2, 3, 4)

    /**
     * 屏幕旋转时，调整底部导航栏的显示
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        // Acts only on a real orientation change. On the indexOfTab(1) position the bar shows only
        // in portrait; on any other position it is forced visible.
        if (screenOrientation != orientation) {
            screenOrientation = orientation
            if (indexOfTab(1) == binding.fragmentContainer.currentItem) {
                val bottomBarVisible =
                    newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                binding.navView.visibility = if (bottomBarVisible) View.VISIBLE else View.GONE
            } else {
                binding.navView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        //第一次进入导航引导
        val storage = PreferenceStore.instance
        // The flag defaults to true, so a missing key counts as first use: the guide opens and
        // this activity finishes without any of the setup below.
        if (PreferenceStore.getBoolean(storage.kv, "FIRST_USE_APP_KEY", true)) {
            RouteBuilder("GUIDE_ACTIVITY").navigate()
            finish()
            return
        }
        initSTL()
        // Push payloads and the isRegistering flag are handled only on a fresh start, not when the
        // activity is recreated from saved state.
        if (savedInstanceState == null) {
            intent?.apply {
                val pushBean: NotificationMsgBean? = IntentCompatHelper.getParcelableExtra(
                    this,
                    "HOME_PUSH_DATA_KEY",
                    NotificationMsgBean::class.java
                )
                if (pushBean != null) {
                    ChartHelper.handlePush(pushBean)
                }
            }
            GlobalDialogManager.isRegistering = true
        }
        GlobalDialogManager.register(this)
        // With no user in memory, the user is restored from JSON stored under a key that includes
        // the current environment name.
        if (UserSession.currentUser == null) {
            val userJson = storage.getString(storage.kv, "key_user_info_${EnvHolder.currentEnvName()}")
            UserSession.currentUser = JsonHelper.gson.fromJson(userJson, UserBean::class.java)
        }
        // Account URL and push language configs are refreshed only when a user exists after the
        // restore.
        if (UserSession.currentUser != null) {
            TradeAccountHelper.updateOpenUrlConfigs()
            PushLanguageManager.updatePushLanguageConfigs()
        }
    }

    /**
     * 初始化STL SDK
     */
    private fun initSTL() {

        // The TEST environment switches TokenApi into debug mode.
        val isTestEnv = EnvHolder.currentEnvName() == "TEST"

        val sdk = STLAnySDK.Holder.instance
        val serviceId = TraderSettings.getCloudTraderType().getServiceId()

        // Any exception during setup is logged and swallowed, so onCreate carries on.
        try {
            sdk.serviceId = serviceId
            sdk.productId = TraderSettings.getCloudTraderType().getProductId().toString()
            sdk.init(this)
            TokenApi.isDebug = isTestEnv
        } catch (e: Exception) {
            NewsUtils.logError("STL", "初始化失败")
            e.printStackTrace()
        }
        // Runs even if setup threw.
        sdk.listener = LoginManager.callbackHelper
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews.
        binding.fragmentContainer.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val presenter = getPresenter()
        val extras = intent?.extras
        // HOME_PAGE_INDEX is a pager position passed unchanged to selectTab through the
        // presenter's view; without the key the current tab stays.
        if (extras != null && extras.containsKey("HOME_PAGE_INDEX")) {
            val index = extras.getInt("HOME_PAGE_INDEX")
            presenter.view?.selectTab(index)
        }
    }

    /**
     * 清空连接池后重新获取用户的IP
     */
    override fun onRestart() {
        super.onRestart()
        // Evicting pooled connections runs on the IO dispatcher, and the IP lookup starts only
        // after that finishes, back on the main thread of lifecycleScope.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                ServiceManager.okHttpClient.connectionPool.evictAll()
            }
            getPresenter().v2pGetIp()
        }
    }

    override fun forcePortrait() {
        // Locks portrait; the page callback clears this lock when leaving the indexOfTab(1)
        // position while not in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        toggleOrientationBars()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes reach the H5ChartFragment only while the pager is on the indexOfTab(1)
        // position.
        val isChartPage = indexOfTab(1) == binding.fragmentContainer.currentItem
        if (isChartPage) {
            supportFragmentManager.fragments.filterIsInstance<H5ChartFragment>().firstOrNull()
                ?.applyOrientationBars(hasFocus)
        }
    }

    companion object {
        const val defaultTab = 0
    }

    override fun initImmersionBar() {
        // The listener returns the insets untouched, replacing the root view's own inset handling.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            OnApplyWindowInsetsListener { _, insets ->
                insets
            },
        )
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }
}
