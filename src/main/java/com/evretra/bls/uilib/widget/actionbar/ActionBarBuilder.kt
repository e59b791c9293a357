package com.evretra.bls.uilib.widget.actionbar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.databinding.UilibLayoutActionBarBinding
import com.evretra.commonlib.utils.ScreenUtil

/**
 * Title bar of the bls screens, put into the screen's container: a back button that closes the
 * screen, a centred title, a close button and icon actions on the right. isRtl mirrors the back
 * arrow for right-to-left languages.
 */
open class ActionBarBuilder(
    val activity: Activity,
    private val container: View?,
    private val isRtl: Boolean
) {
    @JvmField
    val binding: UilibLayoutActionBarBinding =
        UilibLayoutActionBarBinding.inflate(LayoutInflater.from(activity), container as? ViewGroup, false)

    @JvmField
    val titleView: TextView = binding.tvTitle
    @JvmField
    val rightIconView: ImageView = binding.ivRight
    @JvmField
    val closeView: ImageView = binding.ivClose

    init {
        binding.ivBack.setOnClickListener { activity.onBackPressed() }
        if (isRtl) binding.ivBack.scaleX = -1f
    }

    fun showBackButton(): ActionBarBuilder = apply { binding.ivBack.visibility = View.VISIBLE }

    /** Shows iconRes as the right icon, running listener when tapped. */
    fun setRightIcon(@DrawableRes iconRes: Int, listener: View.OnClickListener?): ActionBarBuilder = apply {
        binding.ivRight.setImageResource(iconRes)
        binding.ivRight.visibility = View.VISIBLE
        binding.ivRight.setOnClickListener(listener)
    }

    /** Adds another icon action left of the right icon. */
    fun addAction(@DrawableRes iconRes: Int, listener: View.OnClickListener?): ActionBarBuilder = apply {
        val size = ScreenUtil.dp2px(40)
        val pad = ScreenUtil.dp2px(9)
        binding.llActions.addView(ImageView(activity).apply {
            setImageResource(iconRes)
            setPadding(pad, pad, pad, pad)
            setOnClickListener(listener)
        }, ViewGroup.LayoutParams(size, size))
    }

    fun addRightIcon(@DrawableRes iconRes: Int, listener: View.OnClickListener?): ActionBarBuilder = addAction(iconRes, listener)

    fun addRightAction(@DrawableRes iconRes: Int, listener: View.OnClickListener?): ActionBarBuilder = addAction(iconRes, listener)

    /** The standard look: title colour and bar background from the theme colours. */
    fun applyStyle(): ActionBarBuilder = apply {
        binding.tvTitle.setTextColor(activity.getColor(R.color.font_c1))
        binding.actionBarLayout.setBackgroundColor(activity.getColor(R.color.background))
    }

    /** Puts the bar into the container (once) and returns it. */
    fun build(): ActionBarBuilder = apply {
        val parent = container as? ViewGroup ?: return@apply
        if (binding.root.parent == null) parent.addView(binding.root)
    }
}
