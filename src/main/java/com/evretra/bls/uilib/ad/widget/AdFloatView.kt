/*
 * Floating ad: a 72 dp picture with a 16 dp close button in its top end corner, hidden until show
 * is called. setAd stores the ad and loads its cover but leaves visibility alone. The popup getter
 * reads the stored ad only after setAd has run, and returns null before that.
 */
package com.evretra.bls.uilib.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.click.ClickDispatcher
import app.click.ClickHandler
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.commonlib.utils.ScreenUtil

/**
 * Small floating ad picture with a close button; a tap opens the ad's target and counts the
 * click.
 */
class AdFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAdView {

    /**
     * lateinit, set by setAd; popup checks isInitialized before reading it.
     */
    lateinit var mAdInfo: AdInfo

    var closeListener: OnAdCloseListener? = null

    /** The popup settings of the ad shown, if it has any. */
    val popup: AdInfo.PopUpAd? get() = if (::mAdInfo.isInitialized) mAdInfo.popUpAd else null

    /**
     * FIT_CENTER scales the whole picture to fit inside the 72 dp square without cropping.
     */
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val close = ImageView(context).apply { setImageResource(R.drawable.uilib_ic_close) }

    init {
        val size = ScreenUtil.dp2px(72)
        addView(cover, LayoutParams(size, size, Gravity.CENTER))
        val closeSize = ScreenUtil.dp2px(16)
        // END places the button on the right, and on the left in right-to-left layouts.
        addView(close, LayoutParams(closeSize, closeSize, Gravity.END or Gravity.TOP))
        cover.setOnClickListener(ClickHandler(this, 0))
        close.setOnClickListener(ClickDispatcher(this, 0))
        // Starts gone, so nothing shows before an ad is set and show is called.
        visibility = GONE
    }

    override fun setAd(info: AdInfo) {
        mAdInfo = info
        // Only the cover is loaded here; the view appears when show is called.
        ImageLoader.load(context, info.cover, cover)
    }

    override fun show() {
        visibility = VISIBLE
    }
}
