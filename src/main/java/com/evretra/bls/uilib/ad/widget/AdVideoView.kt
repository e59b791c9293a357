/*
 * Full-size ad layer. A VideoView and an ImageView stacked to fill the frame, with 32 dp back,
 * share and close buttons at three corners; the layer is hidden until show. setAd chooses video or
 * picture: with a video URL the picture is hidden and the URI is set, otherwise the picture shows
 * the cover. show makes the layer visible and starts playback only for a video ad, so setAd must
 * run first for the video to play.
 */
package com.evretra.bls.uilib.ad.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import app.click.ClickDispatcher2
import app.click.ClickListener
import app.click.DispatchingClickListener
import app.click.ViewClickDispatcher
import app.contract.AdListener
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.commonlib.utils.ScreenUtil

/**
 * Ad shown over the video player before playback: the ad's video (or its cover picture) with
 * back, share and close buttons. A tap on the ad opens its target and counts the click; closing
 * follows the ad's closePrivilege and tells the adListener.
 */
class AdVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAdView {

    lateinit var mAdInfo: AdInfo

    /**
     * Can only be changed through setAdListener.
     */
    var adListener: AdListener? = null
        private set

    /** The listener told when the ad closes; the same as adListener. */
    val listener: AdListener? get() = adListener

    /** The screen showing this ad. */
    val host: Activity?
        get() {
            var c = context
            // Walks the wrapper chain. A theme wrapper around an Activity yields that Activity. A
            // chain that ends in a non-Activity base, such as an application context, returns
            // null.
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

    private val video = VideoView(context)
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // Added after the video, so the picture draws above it; setAd hides it for video ads.
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = ScreenUtil.dp2px(32)
        val pad = ScreenUtil.dp2px(6)
        // Local helper: builds a padded 32 dp icon, adds it to this frame at the given gravity and
        // returns it, so the caller can attach a click listener.
        fun button(icon: Int, gravity: Int) = ImageView(context).apply {
            setImageResource(icon)
            setPadding(pad, pad, pad, pad)
            // this@AdVideoView is needed because inside apply, this refers to the new ImageView.
            this@AdVideoView.addView(this, LayoutParams(size, size, gravity))
        }
        button(R.drawable.uilib_ic_back_white, Gravity.START or Gravity.TOP).setOnClickListener(ClickDispatcher2(this, 0))
        button(R.drawable.common_ic_share, Gravity.END or Gravity.TOP).setOnClickListener(ClickListener(this, 0))
        button(R.drawable.uilib_ic_close, Gravity.END or Gravity.BOTTOM).setOnClickListener(DispatchingClickListener(this, 0))
        // The video and the picture get the same kind of listener, so a tap on either surface is
        // handled alike.
        video.setOnClickListener(ViewClickDispatcher(this, 0))
        cover.setOnClickListener(ViewClickDispatcher(this, 0))
        visibility = GONE
    }

    fun setAdListener(listener: AdListener?) {
        adListener = listener
    }

    override fun setAd(info: AdInfo) {
        mAdInfo = info
        // A null or empty video URL takes the picture path.
        if (!info.video.isNullOrEmpty()) {
            cover.visibility = GONE
            // setVideoURI only opens the video; playback waits for show.
            video.setVideoURI(Uri.parse(info.video))
        } else {
            cover.visibility = VISIBLE
            ImageLoader.load(context, info.cover, cover)
        }
    }

    override fun show() {
        visibility = VISIBLE
        // Before setAd, or for a picture ad, only the visibility changes.
        if (::mAdInfo.isInitialized && !mAdInfo.video.isNullOrEmpty()) video.start()
    }
}
