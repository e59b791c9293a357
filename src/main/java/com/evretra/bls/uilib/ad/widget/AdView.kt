package com.evretra.bls.uilib.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.click.ClickDispatcher3
import app.click.ClickDispatcher4
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.commonlib.utils.ScreenUtil

/**
 * Banner ad: the ad's cover picture with a close button. A tap opens the ad's target and counts
 * the click; closing hides the banner for the session.
 */
class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAdView {

    lateinit var mAdInfo: AdInfo

    var adListener: OnAdCloseListener? = null

    private val cover = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val close = ImageView(context).apply { setImageResource(R.drawable.uilib_ic_close) }

    init {
        // A banner strip: the cover is cropped to it, whatever the picture's (or placeholder's) shape.
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(80)))
        val size = ScreenUtil.dp2px(20)
        addView(close, LayoutParams(size, size, Gravity.END or Gravity.TOP))
        cover.setOnClickListener(ClickDispatcher4(this, 0))
        close.setOnClickListener(ClickDispatcher3(this, 0))
        visibility = GONE
    }

    fun setAdInfo(info: AdInfo) {
        mAdInfo = info
        ImageLoader.loadRounded(context, info.cover, cover, 6f, ImageLoader.placeholder)
    }

    override fun setAd(info: AdInfo) = setAdInfo(info)

    override fun show() {
        visibility = VISIBLE
    }

    /** Hides the banner until an ad is bound again. */
    fun reset() {
        visibility = GONE
        cover.setImageDrawable(null)
    }
}
