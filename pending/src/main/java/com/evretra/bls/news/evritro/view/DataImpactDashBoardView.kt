/*
 * Shows up/down statistics for a data event on a dashboard. setData turns the up ratio into a
 * whole-number progress for the gauge, fills the probability and count labels, and colours the
 * average-change badge by the sign of the average change rate. The layout is inflated into this
 * view at construction. init puts the gauge and badge into the empty state, which setData also
 * returns to whenever it receives null data.
 */
package com.evretra.bls.news.evritro.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.theme.color.TrendColors
import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.bean.DownUpDataBean
import com.evretra.bls.news.databinding.NewsLayoutCalendarDetailDashBoardBinding
import com.evretra.bls.uilib.utils.getFormattedString
import com.evretra.bls.uilib.utils.getString2
import com.galvenia.common.utils.ResourceUtils
import app.support2.NumberFormatter

/**
 * @see R.layout.news_layout_calendar_detail_dash_board
 * 数据影响，仪表盘视图
 * */
class DataImpactDashBoardView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    /**
     * With attach set to true, inflate adds the layout under this view and returns this view, so
     * the binding finds its child views beneath it.
     */
    val binding = NewsLayoutCalendarDetailDashBoardBinding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.news_layout_calendar_detail_dash_board,
            this, // 在往当前视图添加子视图的时候，需要给布局的父是当前视图
            true // 子视图要加入layout中
        )
    )

    init {
        binding.pgDashBoard.setProgress(null)
        resetAvgChangeView()
    }

    /**
     * Restores the badge placeholder: grey background, empty-state text in main_c4 and no arrow.
     * setData calls it for null data after it has already cleared the gauge.
     */
    fun resetAvgChangeView() {
        binding.llAvgChange.helper.setBackgroundColor(ResourceUtils.getColor(R.color.gray_options))
        binding.tvAvgChange.text = getString2(R.string.uilib_state_empty)
        binding.tvAvgChange.setTextColor(ResourceUtils.getColor(R.color.main_c4))
        binding.ivAvgChange.visibility = View.GONE
    }

    public fun setData(data: DownUpDataBean?) {
        // A ratio of 0.625 becomes 62.5, and toInt truncates that to 62. A null bean or a null
        // upsRatio yields null, the same value init passes to the gauge.
        val angleDurationRate: Double? = data?.upsRatio?.times(100)
        binding.pgDashBoard.setProgress(
            angleDurationRate?.toInt()
        )
        if (data == null) {
            resetAvgChangeView()
            return
        }
        binding.tvUpProbabilityValue.text =
            NumberFormatter.formatPercent(data.upsRatio, 12)
        binding.tvDownProbabilityValue.text =
            NumberFormatter.formatPercent(data.downsRatio, 12)
        binding.tvUpTimesValue.text = (data.upsCount
            ?: ResourceUtils.getString(com.evretra.bls.uilib.R.string.market_value_default))
            .toString()
        binding.tvDownTimesValue.text =
            (data.downsCount
                ?: ResourceUtils.getString(com.evretra.bls.uilib.R.string.market_value_default))
                .toString()
        // Replaces the main_c4 colour that resetAvgChangeView leaves on the text.
        binding.tvAvgChange.setTextColor(
            ResourceUtils.getColor(R.color.main_c5_1)
        )
        binding.tvAvgChange.text = getFormattedString(
            R.string.news_calendar_avg_change_rate,
            NumberFormatter.formatPercent(data.avgChangeRate, 4)
        )

        // A missing average change rate counts as 0.0, which picks the zero-trend colour and hides
        // the arrow.
        val trend: Double = data.avgChangeRate ?: 0.0
        val colorForTrend: Int =
            TrendColors.getInstance().colorForTrend(trend)
        binding.llAvgChange.helper.setBackgroundColor(colorForTrend)
        binding.ivAvgChange.visibility = if (trend == 0.0) View.GONE else View.VISIBLE
        // Negative trends rotate the arrow by 180 degrees. Zero and positive trends set the
        // rotation back to 0, so an earlier negative value does not leave the arrow flipped.
        if (trend < 0) {
            binding.ivAvgChange.rotation = 180f
        } else {
            binding.ivAvgChange.rotation = 0f
        }
    }

    public fun setTitle(title: String) {
        binding.tvTitle.text = title
    }
}
