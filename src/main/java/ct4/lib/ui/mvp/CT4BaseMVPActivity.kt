/*
 * Base activity for view-binding screens that sets the app language before the context is
 * attached, colours the system bars, and runs initImmersionBar, initViews, initData and
 * initListeners in that order when initAllMembers is called. Its loading dialog and toasts come
 * from an ActivityLoadingHandler passed to the parent. While interceptTouch is true, every touch
 * goes to the activity's own onTouchEvent instead of its views, and showGuide clears the flag.
 */
package ct4.lib.ui.mvp

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.viewbinding.ViewBinding
import aop.advice2.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.galvenia.common.utils.LocaleSettings
import ct4.base.mvp.VBActivity
import ct4.common.helper.ThemeHelper
import ct4.common.language.LanguageHelper
import ct4.lib.ui.R

/**
 * @Description CT4 基础Activity基类
 * 1.进行viewbinding初始化
 * 2.显示加载弹窗【LoadingDialog】
 **/
abstract class CT4BaseMVPActivity<VB : ViewBinding> : VBActivity<VB>(ActivityLoadingHandler()) {
    /** While true, touches do not reach the screen's views (set while a guide is being prepared). */
    @Volatile
    var interceptTouch = false
    /**
     * Handler bound to the main looper, so work posted to it runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A guide is about to show over the screen: the touch block set while it was prepared ends.
     */
    open fun showGuide() {
        interceptTouch = false
    }

    /**
     * 设置状态栏和导航栏的颜色，深色模式下不使用深色状态栏字体
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.background)
            .fitsSystemWindows(true)
            .statusBarDarkFont(!ThemeHelper.isDarkMode())
            .navigationBarColor(R.color.background)
            .init()
    }

    override fun onRequestedLockPortrait() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     *  附加Context前设置应用语言
     */
    final override fun attachBaseContext(newBase: Context) {
        // Runs before super.attachBaseContext, so the language is already set when the base
        // context is attached.
        LocaleSettings.setLocale(AppUtils.getApplication(), LanguageHelper.currentLanguage.languageType)
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(
                LanguageHelper.currentLanguage.languageTag
            )
        )
        super.attachBaseContext(newBase)
    }

    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When intercepting, the event skips the view hierarchy and only onTouchEvent sees it; its
        // result is returned as handled or not.
        return if (interceptTouch) {
            onTouchEvent(ev)
        } else super.dispatchTouchEvent(ev)
    }

    /**
     * 1.初始化ImmersionBar
     * 2.执行initViews,initData,initListeners
     */
    override fun initAllMembers() {
        // Order matters to subclasses: initData and initListeners run only after views are set up.
        initImmersionBar()
        initViews()
        initData()
        initListeners()
    }

    /**
     * 已初始化ViewBinding，设置布局
     * 子类可以重写这个方法，拿到binding对象后操作UI
     */
    open fun initViews() {}

    /**
     * 数据初始化
     * 子类可以重写这个方法，在这个方法中初始化数据和初始化UI顺序的重新排列
     */
    open fun initData() {}

    /**
     * 添加监听器
     * 子类可以重写这个方法，在这个方法中添加一些通过科恩哪个拿到binding对象后才能添加的监听器
     */
    open fun initListeners() {}

    companion object {
        /***
         * 加载状态的默认状态
         */
        const val DEFAULT_STATE = 0
    }
}
