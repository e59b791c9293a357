/*
 * Base fragment that inflates layoutResId, ties a presenter and EventBus registration to the
 * view's lifetime, and forwards loading and message calls to the host activity. onAttach wraps the
 * host in a CallbackDelegate, and onCreate obtains the presenter. onViewCreated attaches the
 * presenter and registers with EventBus, and onDestroyView undoes both. Page-time statistics go
 * through a main-looper handler: reportPageState replaces any pending report, and the handler
 * sends a page start or end 600 ms later.
 */
package com.evretra.bls.uilib.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import aop.advice2.AppUtils
import org.greenrobot.eventbus.Subscribe
import com.evretra.bls.uilib.event.EmptyEvent
import com.evretra.commonlib.utils.EventBusUtil
import com.galvenia.lib_stlanalysis.analysis.AnalysisManager
import ct4.base.mvp.BaseView
import app.callback.LanguageUtils
import logging.Logger
import app.mvp.Presenter
import app.mvp.View2
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), View2 {
    /**
     * Set from getActivity() in onAttach; showLoading, hideLoading and showMessage return early
     * while it is null.
     */
    @JvmField var activity: FragmentActivity? = null

    /**
     * Obtained once in onCreate, so the same presenter is attached and detached again for each new
     * view the fragment creates.
     */
    private var attachedPresenter: Presenter? = null
    /**
     * When non-null, it is added to the class name as "ClassName_tag" in page statistics.
     */
    protected var pageTag: String? = null

    /** The host activity's context while attached. */
    val mContext: android.content.Context get() = requireContext()
    /**
     * 方便引用activity中对应的全部方法
     */
    private lateinit var callbackDelegate: CallbackDelegate

    abstract val layoutResId: Int

    /** The presenter attached while the view exists; the View2 presenter by default. */
    open fun initPresenter(): Presenter? = getPresenter()
    /**
     * True between an onResume and the next onPause, so repeated calls change it only once.
     */
    private var resumed = false

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
        callbackDelegate = CallbackDelegate().apply {
            activity?.let {
                // BaseView is checked first, so a host that implements both is used only as a
                // BaseView and view2 stays null.
                if (it is BaseView) baseView = it
                else if (it is View2) view2 = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycle("--onCreate")
        //applyLanguage
        LanguageUtils.applyLanguage(AppUtils.getApplication())
        //presenter 初始化
        attachedPresenter = initPresenter()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("--onCreateView")
        // Passes false for attachToRoot because the returned view is added to the container by the
        // fragment manager, not here.
        val view = inflater.inflate(layoutResId, container, false)
        // The fragment itself is passed as the second argument, not the saved-state Bundle.
        onViewBound(view, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachedPresenter?.attachView(this)
        // isEventBusEnabled is read again in onDestroyView, so it must return the same value both
        // times for register and unregister to pair up.
        if (isEventBusEnabled()) EventBusUtil.register(this)
        logLifecycle("--onViewCreated")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logLifecycle("--onDestroyView")

        //unregister EventBus
        if (isEventBusEnabled()) EventBusUtil.unregister(this)

        //detach Presenter
        attachedPresenter?.detachView()

    }

    /**
     * 是否注册EventBus，默认注册
     */
    open fun isEventBusEnabled(): Boolean = true

    /**
     * 子类可以重写，如ViewBinding的绑定
     */
    open fun onViewBound(rootView: View, savedInstanceState: Any?) {}

    override fun onResume() {
        super.onResume()
        logLifecycle("--onResume")
        if (resumed) return
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("--onPause")
        if (!resumed) return
        resumed = false
    }


    final override fun onStop() {
        super.onStop()
        logLifecycle("--onStop")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.e(BaseFragment::class.java.simpleName, "${this.javaClass.simpleName}--onHiddenChanged : hidden = $hidden")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.e(BaseFragment::class.java.simpleName, "${this.javaClass.simpleName}--setUserVisibleHint : isVisibleToUser = $isVisibleToUser")
    }

    open fun onEventReceived(emptyEvent: Any?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onGetImageUrlEvent(event: EmptyEvent) {
    }


    override fun showLoading() {
        activity ?: return
        callbackDelegate.showLoading()
    }

    override fun hideLoading() {
        activity ?: return
        callbackDelegate.hideLoading()
    }

    override fun showMessage(msg: String) {
        activity ?: return
        callbackDelegate.showMessage(msg)
    }

    /** Shows msg as a toast; an empty message shows nothing. */
    open fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) showMessage(msg)
    }

    fun hideKeyboard() {
        val delegate = callbackDelegate
        // Throws if called while detached, because activity is null then.
        val host: Activity = activity!!
        // The InputMethodManager is looked up on first use and cached on the delegate.
        if (delegate.inputMethodManager == null) {
            delegate.inputMethodManager = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        delegate.inputMethodManager!!.hideSoftInputFromWindow(host.window.decorView.windowToken, 0)
    }

    @ColorInt
    fun getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

    /**
     * 打印生命周期
     */
    fun logLifecycle(logInfo: String) {
        // The line reads like "HomeFragment--onResume---HomeFragment{...}", and toString tells
        // separate instances apart.
        Logger.e(BaseFragment::class.java.simpleName, this.javaClass.simpleName + logInfo + "---" + this.toString())
    }


    /**
     * 代理执行Activity方法
     */
    class CallbackDelegate : View2 {
        var view2: View2? = null
        var baseView: BaseView? = null
        var inputMethodManager: InputMethodManager? = null

        /**
         * Null when the host is not a View2.
         */
        override fun getPresenter(): Presenter? = view2?.getPresenter()

        override fun showLoading() {
            view2?.let {
                it.showLoading()
                return
            }

            baseView?.onAttach()
        }

        override fun hideLoading() {
            view2?.let {
                it.hideLoading()
                return
            }

            baseView?.onPause2()
        }

        override fun showMessage(msg: String) {
            view2?.let {
                it.showMessage(msg)
                return
            }

            baseView?.run {
                showToast(msg)
            }
        }


    }

    /* 页面时长统计 */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // 1111 is the message id that reportPageState posts and clears.
            if (msg.what == 1111) {
                // reportPageState stores the state as a boxed Int: 0 starts the page, any other
                // value ends it.
                val pageState = msg.obj as Int
                var className = this@BaseFragment.javaClass.name
                if (pageTag != null) {
                    className = "${className}_${pageTag}"
                }
                // Throws if the fragment has detached before the delayed message fires.
                val context = activity!!
                if (pageState == 0) {
                    // Reporting is skipped while AnalysisManager has no application; once it has
                    // one, a missing analysis backend throws.
                    if (AnalysisManager.getInstance().application != null) {
                        val analysis = AnalysisManager.getInstance().analysis
                            ?: throw IllegalStateException("setAnalysis(),选择统计分析上报的平台")
                        analysis.onPageStart(context, className)
                    }
                } else {
                    if (AnalysisManager.getInstance().application != null) {
                        val analysis = AnalysisManager.getInstance().analysis
                            ?: throw IllegalStateException("setAnalysis(),选择统计分析上报的平台")
                        analysis.onPageEnd(context, className)
                    }
                }
            }
        }
    }

    /** 延迟上报页面状态，0 为打开，其他为关闭 */
    fun reportPageState(pageState: Int) {
        // Only the last state within 600 ms gets through: if onPause posts 1 and onResume follows
        // 200 ms later, the 1 is removed, and only onPageStart fires, 600 ms after the resume.
        handler.removeMessages(1111)
        val pageData = Message.obtain()
        pageData.what = 1111
        pageData.obj = pageState
        handler.sendMessageDelayed(pageData, 600)
    }
}
