/*
 * Shows a dismissable, scrolling notice banner for one ad position. observeAds stores each
 * matching ad in currentAd and passes it to arrangeNotice. arrangeNotice hides the banner until
 * the ad's start time, schedules hiding at its end time, and shows the notice title when
 * arrowShowNotice allows. The close button stores the ad id per position in preferences, and
 * isShowable checks that id so a dismissed ad stays hidden. All delayed tasks share one
 * main-thread Handler, which is cleared on detach.
 */
package com.evretra.bls.uilib.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.databinding.CommonViewNoticeBannerBinding
import com.evretra.bls.uilib.utils.currentTimeMillis
import com.evretra.bls.uilib.utils.setMarqueeText
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class NoticeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    private val binding = CommonViewNoticeBannerBinding.inflate(
        LayoutInflater.from(context), this
    )
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * This is the last ad from observeAds. The close handler, the click handler and the
     * arrowShowNotice setter read it.
     */
    var currentAd: AdInfo? = null

    /**
     * Turning this off hides the banner at once. Turning it on shows the banner again only if the
     * current ad is still showable, and it reuses the text already set.
     */
    var arrowShowNotice: Boolean = true
        set(value) {
            field = value
            if (!value) {
                isVisible = false
            } else if (currentAd?.isShowable() == true) {
                isVisible = true
                binding.tvNotice.setMarqueeText()
            }
        }

    init {
        if (!isInEditMode) {
            // At runtime the banner starts hidden, so nothing shows until an ad arrives. The
            // layout editor still draws it for preview.
            isVisible = false
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.Star_rating_background))
        binding.ivClose.setOnClickListener {
            isVisible = false
            currentAd?.let { ad ->
                PreferenceStore.putInt(
                    ad.id, PreferenceStore.instance.prefs, "key_pre_notice_id" + ad.positionId
                )
            }
        }
        setOnClickListener {
            currentAd?.let { AdManager.onClicked(it) }
            currentAd?.notice?.let {
                EntranceActivity.startActivity(it.url, context, null)
            }
        }
    }

    /**
     * An ad is showable when it was not dismissed at its position and now is within [startTime,
     * endTime). For example, with start 1000 and end 2000, it shows at 1000 and hides at 2000.
     */
    private fun AdInfo.isShowable(): Boolean {
        val now = currentTimeMillis()
        val ret = id != PreferenceStore.getInt(
            -1, PreferenceStore.instance.prefs, "key_pre_notice_id" + positionId
        ) && (now < this.endTime && this.startTime <= now)
        return ret
    }
    
    fun observeAds(scope: LifecycleCoroutineScope) {
        val id = "1000003"
        scope.launch {
            // This picks the first type-10 ad at position "1000003". Emissions without one are
            // dropped, so the banner keeps its last state.
            AdManager.adInfoFlow.mapNotNull { ads ->
                ads.find { it.type == 10 && it.positionId == id }
            }.collectLatest { ad ->
                this@NoticeBannerView.currentAd = ad
                arrangeNotice(ad)
            }
        }
    }
    
    internal fun arrangeNotice(ad: AdInfo) {
        if (!ad.isShowable()) {
            isVisible = false
            val diff = ad.startTime - System.currentTimeMillis()
            // 没到的展示时间，等到了自动展示
            mHandler.removeCallbacksAndMessages(null)
            // A start time in the future runs this check again when it arrives. An ad whose start
            // has already passed is not retried.
            if (diff > 0) {
                mHandler.postDelayed({ arrangeNotice(ad) }, diff)
            }
            return
        }
        mHandler.removeCallbacksAndMessages(null)
        // 定时删除广告
        val diff = ad.endTime - System.currentTimeMillis()
        // This fires at the end time whatever arrowShowNotice says, so an expired notice never
        // stays on screen.
        mHandler.postDelayed({ isVisible = false }, diff)
        if (arrowShowNotice) {
            val notice = ad.notice
            if (notice != null) {
                isVisible = true
                binding.tvNotice.apply {
                    text = notice.title
                    setMarqueeText()
                }
            } else {
                isVisible = false
            }
        }
    }

    override fun onDetachedFromWindow() {
        // 移除 Handler 中所有的延迟任务
        mHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
