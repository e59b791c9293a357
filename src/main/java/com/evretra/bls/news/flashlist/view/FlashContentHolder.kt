package com.evretra.bls.news.flashlist.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickActionListener
import app.ui.click.ClickDispatcher2
import com.evretra.bls.news.R
import com.evretra.bls.news.flashshare.view.FlashShareActivity
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.uilib.entity.FlashBean

/**
 * Shows the body of a flash: its text (folded to a few lines until tapped), its images, the
 * article it refers to, its related symbol and the link to its share page.
 *
 * [linkViewTopDistanceAboutContentView] is the gap kept above the link; [contentWidth], when not 0,
 * fixes the width of the text.
 */
class FlashContentHolder(
    val contentView: TextView,
    val imageList: RecyclerView,
    val interpretationLayout: View,
    val interpretationView: TextView,
    val stockContentView: TextView,
    val linkView: TextView,
    val linkViewTopDistanceAboutContentView: Int,
    val contentWidth: Int,
) {
    lateinit var flashBean: FlashBean

    /** The image list, which the image viewer animates from. */
    val recyclerView: RecyclerView
        get() = imageList

    private val imageAdapter = FlashImageAdapter(FlashImageAdapter.ImageClickListener(this))

    init {
        imageList.layoutManager = GridLayoutManager(imageList.context, IMAGE_COLUMNS)
        imageList.adapter = imageAdapter
        imageList.isNestedScrollingEnabled = false
        if (contentWidth > 0) {
            contentView.layoutParams = contentView.layoutParams?.apply { width = contentWidth }
                ?: ViewGroup.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        (linkView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = linkViewTopDistanceAboutContentView / 8
            linkView.layoutParams = it
        }
    }

    /**
     * Fills the views from [bean]. [payload] marks a partial rebind, which keeps the images.
     */
    fun bind(bean: FlashBean, payload: Boolean) {
        flashBean = bean
        contentView.text = HtmlCompat.fromHtml(bean.newsTitle ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
        contentView.setOnClickListener(ClickActionListener(this, 6))
        updateExpandState()

        if (!payload || imageAdapter.images !== bean.imageList) {
            imageAdapter.images = bean.imageList
            imageAdapter.notifyDataSetChanged()
        }
        imageList.visibility = if (bean.imageList.isNullOrEmpty()) View.GONE else View.VISIBLE

        val refListener = WhetherShowLinkHelper.createClickListener(bean)
        if (refListener != null) {
            interpretationLayout.visibility = View.VISIBLE
            interpretationView.setText(R.string.news_snowfall)
            interpretationLayout.setOnClickListener(refListener)
        } else {
            interpretationLayout.visibility = View.GONE
        }

        val symbol = bean.showSymbol
        stockContentView.visibility = if (symbol.isNullOrEmpty()) View.GONE else View.VISIBLE
        stockContentView.text = symbol

        linkView.setText(R.string.news_flash_detail_link)
        linkView.setOnClickListener(ClickDispatcher2(this, 7))
    }

    /**
     * Shows the whole text of an unfolded flash, the first lines of a folded one.
     */
    fun updateExpandState() {
        contentView.maxLines = if (flashBean.isExpand) Int.MAX_VALUE else COLLAPSED_LINES
    }

    /**
     * Opens the share page of [bean].
     */
    fun toFlashShareActivity(bean: FlashBean) {
        FlashShareActivity.start(bean, false)
    }

    private companion object {
        const val COLLAPSED_LINES = 6
        const val IMAGE_COLUMNS = 3
    }
}
