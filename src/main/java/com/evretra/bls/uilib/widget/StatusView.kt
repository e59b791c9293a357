/*
 * Stacks loading, empty and no-network layouts in one frame and shows exactly one of them at a
 * time. The view starts in the loading state. Each show method switches visibility and starts or
 * stops the loading animation. The retry and subscribe buttons forward clicks to replaceable
 * callbacks.
 */
package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.evretra.bls.uilib.databinding.UilibLayoutStateEmptyBinding
import com.evretra.bls.uilib.databinding.UilibLayoutStateLoadingBinding
import com.evretra.bls.uilib.databinding.UilibLayoutStateNoNetworkBinding

class StatusView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private val loadingBinding = UilibLayoutStateLoadingBinding.inflate(
        LayoutInflater.from(mContext), this, true
    )
    private val emptyBinding = UilibLayoutStateEmptyBinding.inflate(
        LayoutInflater.from(mContext), this, true
    )
    private val noNetworkBinding = UilibLayoutStateNoNetworkBinding.inflate(
        LayoutInflater.from(mContext), this, true
    )

    /**
     * Both default to no-ops, so a click before a listener is assigned does nothing.
     */
    var onRetryClickListener: () -> Unit = {}
    var onToSubscribeClickListener: () -> Unit = {}

    /** The empty state's action; the same listener as onToSubscribeClickListener. */
    var onActionClick: () -> Unit
        get() = onToSubscribeClickListener
        set(value) { onToSubscribeClickListener = value }

    init {
        // 默认展示加载状态
        showLoadingState()

        // 没网重试按钮点击事件
        noNetworkBinding.btRetry.setOnClickListener {
            // The listener reads the property at click time, so reassigning the callback later
            // works without rebinding the button.
            onRetryClickListener()
        }

        // 空数据 -> 去订阅按钮点击事件
        emptyBinding.btToSubscribe.setOnClickListener {
            onToSubscribeClickListener()
        }
    }

    fun showLoadingState() {
        loadingBinding.root.isVisible = true
        noNetworkBinding.root.isVisible = false
        emptyBinding.root.isVisible = false

        // 开始动画
        setLoadingAnimating(true)
    }

    fun showEmptyState() {
        setLoadingAnimating(false)
        loadingBinding.root.isVisible = false
        noNetworkBinding.root.isVisible = false
        emptyBinding.root.isVisible = true
    }

    fun showNoNetworkState() {
        setLoadingAnimating(false)
        loadingBinding.root.isVisible = false
        emptyBinding.root.isVisible = false
        noNetworkBinding.root.isVisible = true
    }

    fun setLoadingAnimating(isAnimating: Boolean) {
        if (isAnimating) {
            // Resetting progress to 0 before playing makes every return to the loading state
            // restart the animation from the beginning.
            loadingBinding.lottieAnimation.progress = 0f
            loadingBinding.lottieAnimation.playAnimation()
        } else {
            loadingBinding.lottieAnimation.clearAnimation()
        }
    }

    companion object {
        @JvmStatic
        fun showLoadingState(view: StatusView) = view.showLoadingState()
    }
}
