package com.evretra.bls.news.evritro.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evretra.bls.news.databinding.NewsViewUpDownBoardBinding
import com.evretra.bls.news.evritro.bean.DownUpDataBean
import java.util.Locale

/**
 * One outcome of past releases (for example "actual below forecast"): how often the symbol rose
 * or fell afterwards, as a split bar with the shares and counts.
 */
class UpDownBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding = NewsViewUpDownBoardBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    var title: CharSequence?
        get() = binding.tvTitle.text
        set(value) {
            binding.tvTitle.text = value
        }

    var data: DownUpDataBean? = null
        set(value) {
            field = value
            render()
        }

    private fun render() {
        val ups = data?.upsRatio ?: 0.0
        val downs = data?.downsRatio ?: 0.0
        binding.tvUp.text = percent(data?.upsRatio, data?.upsCount)
        binding.tvDown.text = percent(data?.downsRatio, data?.downsCount)
        // An empty outcome shows a grey bar split in half.
        val total = ups + downs
        val upWeight = if (total > 0) (ups / total).toFloat() else 0.5f
        (binding.vUp.layoutParams as LayoutParams).weight = upWeight
        (binding.vDown.layoutParams as LayoutParams).weight = 1 - upWeight
        binding.vUp.requestLayout()
    }

    private fun percent(ratio: Double?, count: Int?): String {
        if (ratio == null) return "--"
        val p = String.format(Locale.US, "%.1f%%", ratio * 100)
        return if (count != null) "$p ($count)" else p
    }
}
