/*
 * Fills one calendar entry's views except its left-side time: title colour, country flag, star
 * rating, values and influence. When the entry has up/down options, tapping the influence view
 * turns its arrow and opens an InfluenceDialog. DialogDismissListener turns the arrow back when
 * the dialog closes, and UpDownSelectListener applies the chosen option to the bean and redraws.
 */
package ct4.module.news.calendar

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4RatingBar
import ct4.lib.ui.widget.CT4TextView
import ct4.lib.ui.widget.chart.kline.helper.ActionRunnable
import ct4.module.news.widget.CalendarInfluenceView
import ct4.module.news.widget.CalendarValueView
import imageload.loadBannerImage
import app.thread.ThreadUtils

/**
 * @description 除左边时间外，其它的事件内容
 */
class CalendarItemViewHolder(
    val tvTitle: CT4TextView,
    val ivCountry: ImageView,
    val ratingBar: CT4RatingBar,
    val valueView: CalendarValueView,
    val influenceView: CalendarInfluenceView,
    val tvValue: CT4TextView?) {

    fun bindData(localTime: String?, data: CalendarBean?) {
        // Set before the null check, so a null bean still shows this text and leaves every other
        // view as it was.
        tvTitle.text = localTime
        data?:return
        // Important entries use the quote_down colour; all others use font_c1.
        tvTitle.setTextResColor(if (data.isImportant) R.color.quote_down else R.color.font_c1)
        ivCountry.loadBannerImage(data.countryImg)

        //重要度
        ratingBar.setStar(data.star, if (data.star <= 2) R.mipmap.common_ic_rb_yellow else R.mipmap.common_ic_rb_red)

        //数值
        valueView.bindValues(data, tvValue)

        //影响
        influenceView.setData(data)
        // A click listener is set only when there are options to pick. The else branch clears it,
        // so a listener from an earlier bindData call on the same views cannot outlive an entry
        // with no options.
        if (data.upDowns.isNotEmpty()) {
            influenceView.setOnClickListener { view ->
                //箭头方向
                influenceView.binding.ivArrow.rotation = 180f
                InfluenceDialog().run {
                    arguments = Bundle().apply {
                        putSerializable("DATA", data)
                    }
                    //点击外部空白处可消失
                    this.isCancelable = true
                    this.onDismissListener = DialogDismissListener(this@CalendarItemViewHolder)
                    //影响选择
                    this.onItemSelectChange = UpDownSelectListener(data)
                    // The cast throws if the view's context is not an AppCompatActivity.
                    show((view.context as AppCompatActivity).supportFragmentManager, InfluenceDialog::class.java.simpleName)
                }
            }
        } else {
            influenceView.setOnClickListener(null)
        }
    }

    //重置上下影响
    inner class UpDownSelectListener(private val bean: CalendarBean): (String) -> Unit {
        override fun invoke(selected: String) {
            // Matching is by name, and the first match wins; if no option matches, showSymbol
            // keeps its old value.
            val upDown = bean.upDowns.firstOrNull { item -> item.name == selected }
            bean.showSymbol = upDown?.symbol ?: bean.showSymbol

            //重置界面
            influenceView.setData(bean)
            // Runs after the redraw, handing ActionRunnable the entry's calendarId and the
            // selected name.
            ThreadUtils.execute(ActionRunnable(3, bean.calendarId, selected))
        }
    }
}
