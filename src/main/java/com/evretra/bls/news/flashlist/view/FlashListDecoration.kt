package com.evretra.bls.news.flashlist.view

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Draws the flash list's head above its first row: today's date, on a band painted with [paint].
 */
class FlashListDecoration : RecyclerView.ItemDecoration() {

    /** Told about list loads of the head (pull-to-refresh on the head). */
    var listener: Any? = null

    /** The list is opened from a flash tag, so the head shows no tag settings. */
    var hasActionTag = false

    var paint: Paint = Paint()
    var headerHeight = 0
    lateinit var headerView: View

    /**
     * Builds and measures the head for [activity].
     */
    fun initHeader(activity: Activity?) {
        val context = activity ?: return
        headerView = LayoutInflater.from(context).inflate(R.layout.news_layout_flash_head, null, false)
        headerView.findViewById<TextView>(R.id.tv_flash_head_date).text =
            SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault()).format(Date())
        val width = context.resources.displayMetrics.widthPixels
        headerView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = headerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!::headerView.isInitialized) return
        val first = parent.getChildAt(0) ?: return
        if (parent.getChildAdapterPosition(first) != 0) return
        val top = first.top - headerHeight
        c.drawRect(0f, top.toFloat(), parent.width.toFloat(), first.top.toFloat(), paint)
        c.save()
        c.translate(0f, top.toFloat())
        headerView.draw(c)
        c.restore()
    }
}
