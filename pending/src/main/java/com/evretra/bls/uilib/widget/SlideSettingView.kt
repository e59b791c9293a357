/*
 * Wraps an inflated settings row with a toggle, a name label and an explain icon; callers set the
 * toggle state and can attach an explain handler.
 */
package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.evretra.bls.uilib.databinding.UilibViewSlideSettingBinding

class SlideSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        UilibViewSlideSettingBinding.inflate(LayoutInflater.from(context), this)

    fun setChecked(isChecked: Boolean) {
        binding.slide.isChecked = isChecked
    }

    fun setOnClickExplain(onClick: () -> Unit) {
        // The icon is made visible only here, so it appears once a handler exists; the label and
        // the icon share that one callback.
        binding.ivExplain.isVisible = true
        binding.tvName.setOnClickListener { onClick() }
        binding.ivExplain.setOnClickListener { onClick() }
    }
}
