/*
 * Lays out a back button, an avatar, a title and a search button in a row. The avatar follows the
 * login state: it is drawn at construction and again on each LOGIN_STATUS_CHANGE event while a
 * bound lifecycle owner is active. A search tap goes to onClickSearch, which builds a
 * MethodInvoker once, caches it, and calls proceed on it to reach the method that opens the main
 * search.
 */
package com.evretra.bls.uilib.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import aop.MethodInvoker
import aop.advice.AppHelper
import app.listener.ClickHandler
import com.evretra.bls.uilib.databinding.UilibViewCommonPageHeaderBinding
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.galvenia.common.fastcheck.BLFastClickLimit
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.user.UserSession

/**
 * Header of the main tab pages: a back button (hidden on tab roots), the user's avatar, a title
 * and a search button.
 */
class CommonPageHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val binding = UilibViewCommonPageHeaderBinding.inflate(LayoutInflater.from(context), this)

    private var searchInvoker: MethodInvoker? = null

    init {
        orientation = HORIZONTAL
        binding.ivBack.setOnClickListener(ClickHandler(this, 6))
        binding.ivSearch.setOnClickListener { onClickSearch() }
        showAvatar()
    }

    fun setTitle(title: CharSequence?) {
        binding.tvTitle.text = title
    }

    /** Keeps the avatar in step with the login state while [owner] is alive. */
    fun bindLifecycle(owner: LifecycleOwner) {
        // The observer is tied to owner's lifecycle, and the avatar is drawn at once in case the
        // state changed before binding.
        LiveEventBus.get<Any>("LOGIN_STATUS_CHANGE").observe(owner) { showAvatar() }
        showAvatar()
    }

    fun observeLifecycle(owner: LifecycleOwner) = bindLifecycle(owner)

    private fun showAvatar() {
        // When logged out, the default avatar replaces any image loaded earlier.
        if (UserSession.isLoggedIn()) {
            ImageLoader.loadHeadImage(context, UserSession.getAliAvatar(), binding.ivAvatar)
        } else {
            binding.ivAvatar.setImageResource(com.evretra.bls.uilib.R.drawable.uilib_ic_default_avatar)
        }
    }

    @BLFastClickLimit
    fun onClickSearch() {
        // The invoker is built on the first tap and reused. It names this class and the method
        // below as strings, so renaming either one cuts the search button off.
        val invoker = searchInvoker ?: MethodInvoker(
            "com_evretra_bls_uilib_widget_CommonPageHeader\$InvokeOnClickSearch",
            CommonPageHeader::class.java,
            "onClickSearch",
            "onClickSearch\$\$1b0003c1508efc45d6ba857aeab5f3af\$\$AndroidAOP",
            this
        ).apply {
            matchClassNames = arrayOf()
            argClasses = arrayOf()
            argNames = arrayOf()
            returnType = Void.TYPE
            setAnnotationProvider(AppHelper(5))
        }.also { searchInvoker = it }
        // No arguments are passed; the named method opens the main search with 0.
        invoker.proceed(null)
    }

    fun `onClickSearch$$1b0003c1508efc45d6ba857aeab5f3af$$AndroidAOP`() {
        PageJumpUtil.openMainSearch(0)
    }

    /**
     * A context that is not an Activity leaves the page open.
     */
    companion object {
        /** Back on the header closes the page it sits in. */
        @JvmStatic
        fun handleBackClick(header: CommonPageHeader) {
            (header.context as? Activity)?.finish()
        }
    }
}
