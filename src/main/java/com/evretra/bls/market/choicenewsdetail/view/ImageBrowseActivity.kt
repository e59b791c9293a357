/*
 * Builds a full-screen picture pager in code, with no layout file: a black FrameLayout holding a
 * ViewPager2 and a white position label near the top. show passes the start index and the image
 * strings through the intent, and onCreate reads them back and clamps the index. PageAdapter loads
 * each string with Glide into a fit-center ImageView that finishes the activity on tap. A page
 * change callback keeps the label in step with the shown page.
 */
package com.evretra.bls.market.choicenewsdetail.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

/**
 * The pictures of a news page, full screen, one per page: swiping moves between them, a tap
 * closes the viewer. The position label shows "current/total".
 */
class ImageBrowseActivity : AppCompatActivity() {

    companion object {
        private const val KEY_POSITION = "position"
        private const val KEY_IMAGES = "images"

        /** Opens the viewer on [images], starting at [position]. */
        @JvmStatic
        fun show(activity: Activity, position: Int, images: ArrayList<String>?) {
            // A null or empty list opens nothing, so this entry point never starts the viewer
            // without pictures.
            val list = images ?: return
            if (list.isEmpty()) return
            activity.startActivity(
                Intent(activity, ImageBrowseActivity::class.java)
                    .putExtra(KEY_POSITION, position)
                    .putStringArrayListExtra(KEY_IMAGES, list)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra(KEY_IMAGES) ?: arrayListOf()
        // The start is clamped to the list's index range: with 5 images, 7 becomes 4 and -1
        // becomes 0. With no images the upper bound is floored at 0, so coerceIn still gets the
        // valid range 0..0.
        val start = intent.getIntExtra(KEY_POSITION, 0).coerceIn(0, (images.size - 1).coerceAtLeast(0))

        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        val pager = ViewPager2(this)
        val indexView = TextView(this).apply {
            setTextColor(Color.WHITE)
            textSize = 16f
        }
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The label sits 48dp below the top, converted with the display density; at density 3 that
        // is 144px.
        root.addView(
            indexView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                .apply { topMargin = (48 * resources.displayMetrics.density).toInt() }
        )
        setContentView(root)

        pager.adapter = PageAdapter(images)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so the third picture of five reads "3/5".
                indexView.text = "${position + 1}/${images.size}"
            }
        })
        pager.setCurrentItem(start, false)
        // The label is also set directly, so it is right for the start page without relying on a
        // page-selected event; it is blank when there are no images.
        indexView.text = if (images.isEmpty()) "" else "${start + 1}/${images.size}"
    }

    private inner class PageAdapter(private val images: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
                // Tapping any picture closes the viewer.
                setOnClickListener { finish() }
            }
            // An anonymous ViewHolder is enough because binding only needs itemView, cast back to
            // ImageView.
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Glide.with(view) ties the request to the hosting lifecycle; into on a reused
            // ImageView replaces that view's earlier load.
            Glide.with(holder.itemView).load(images[position]).into(holder.itemView as ImageView)
        }
    }
}
