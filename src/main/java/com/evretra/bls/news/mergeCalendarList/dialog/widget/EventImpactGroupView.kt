package com.evretra.bls.news.mergeCalendarList.dialog.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.click.ClickListener
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsLayoutEventImpactBinding

/**
 * The "impact analysis" block of an economic event: a title row that folds the block open and
 * shut, and one line per analysis point. Collapsed, only the first [collapsedLines] points show.
 */
class EventImpactGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val binding: NewsLayoutEventImpactBinding
    var collapsedLines = 2
    var isExpanded = false
        private set
    private val lines = ArrayList<CharSequence>()

    init {
        orientation = VERTICAL
        binding = NewsLayoutEventImpactBinding.inflate(LayoutInflater.from(context), this)
        binding.llImpactHead.setOnClickListener { setExpanded(!isExpanded) }
        binding.tvCollapse.setOnClickListener(ClickListener(this, 7))
        visibility = GONE
    }

    /** Shows the given analysis points; with none the block hides itself. */
    fun setData(points: List<CharSequence>?) {
        lines.clear()
        points?.filter { it.isNotBlank() }?.let { lines.addAll(it) }
        visibility = if (lines.isEmpty()) GONE else VISIBLE
        render()
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        render()
    }

    private fun render() {
        val container = binding.llImpactContent
        container.removeAllViews()
        val shown = if (isExpanded) lines else lines.take(collapsedLines)
        for (line in shown) {
            val tv = LayoutInflater.from(context).inflate(R.layout.news_item_event_impact_line, container, false) as TextView
            tv.text = line
            container.addView(tv)
        }
        val foldable = lines.size > collapsedLines
        binding.ivImpactArrow.visibility = if (foldable) View.VISIBLE else View.GONE
        binding.ivImpactArrow.rotation = if (isExpanded) 180f else 0f
        binding.tvCollapse.visibility = if (foldable && isExpanded) View.VISIBLE else View.GONE
    }
}
