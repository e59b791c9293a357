/*
 * Binds one quote cell that shows two values of a stock. tvField1 shows the price for field1,
 * coloured by the sign of change, or it is passed to UiHelper when highLight is set; style 1 hands
 * it to UiHelper for focus text. tvField2 is formatted by the id in field2, with the label
 * position flipped for right-to-left layouts. A null stock shows placeholders in both views.
 */
package ct4.module.market.common.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.R
import ct4.lib.ui.ui_helper.UiHelper
import ct4.module.market.databinding.MarketItemQuoteCombineFieldBinding
import theme.ThemeColors
import viewext.colorOf

class QuoteCombineViewHolder(val binding: MarketItemQuoteCombineFieldBinding) :
    RecyclerView.ViewHolder(binding.root) {

  companion object {
    const val STYLE_DEFAULT = 0
  }

  /**
   * Inflates the cell against the parent without attaching it, for adapters that create holders
   * from a ViewGroup.
   */
  constructor(parent: ViewGroup) : this(
      MarketItemQuoteCombineFieldBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  )

  fun bindQuoteField(
      data: StockDataBean?,
      field1: Int,
      field2: Int,
      style: Int,
      highLight: Boolean,
  ) {
    data?.let {
      val price1 = it.getPriceByQuoteFiledId(field1)
      if (highLight) {
        UiHelper.highlightPrice(
            binding.tvField1,
            binding.tvField1.text.toString(),
            price1,
            it.change,
            it.releaseStatus,
        )
      } else {
        // 按涨跌设置颜色
        val change = it.change
        binding.tvField1.apply {
          // Status 4 always takes the neutral font_c2 colour; otherwise a negative change gets the
          // theme's down colour, a positive one the up colour, and a null or zero change font_c2.
          if (it.releaseStatus == 4) {
            setTextColor(colorOf(R.color.font_c2))
          } else if (change != null && change.signum() != 0) {
            if (change.signum() < 0) {
              setTextColor(ThemeColors.current().downColor)
            } else if (change.signum() > 0) {
              setTextColor(ThemeColors.current().upColor)
            }
          } else {
            setTextColor(colorOf(R.color.font_c2))
          }
        }
      }
      //风格处理
      if (style == 1) {
        UiHelper.setFocusPrice(binding.tvField1, price1)
      } else {
        binding.tvField1.apply {
          // Tag 0 marks that uniform auto-size from 8 to 17 sp in 1 sp steps is already set up.
          // The block runs on the first bind, when the tag is null, and again only if the tag has
          // since changed.
          if (tag != 0) {
            tag = 0
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            setAutoSizeTextTypeUniformWithConfiguration(8, 17, 1, TypedValue.COMPLEX_UNIT_SP)
          }
          text = price1
        }
      }
      // -100 clears the second line. 3 and 4 add an H or L label, placed after the value in
      // right-to-left layouts, for example "H: 12.5" against "12.5 :H". 42 uses the same change
      // colours as tvField1, 43 adds a Spread label, and any other id shows the bare value in
      // font_c2.
      when (field2) {
        -100 -> {
          binding.tvField2.text = ""
        }
        3 -> {
          if (ScreenUtil.isRtl()) {
            binding.tvField2.text = "${it.getPriceByQuoteFiledId(field2)} :H"
          } else {
            binding.tvField2.text = "H: ${it.getPriceByQuoteFiledId(field2)}"
          }
          binding.tvField2.setTextColor(ResourceUtils.getColor(R.color.font_c2))
        }
        4 -> {
          if (ScreenUtil.isRtl()) {
            binding.tvField2.text = "${it.getPriceByQuoteFiledId(field2)} :L"
          } else {
            binding.tvField2.text = "L: ${it.getPriceByQuoteFiledId(field2)}"
          }
          binding.tvField2.setTextColor(ResourceUtils.getColor(R.color.font_c2))
        }
        42 -> {
          binding.tvField2.text = it.getPriceByQuoteFiledId(field2)
          val change = it.change
          binding.tvField2.apply {
            if (it.releaseStatus == 4) {
              setTextColor(colorOf(R.color.font_c2))
            } else if (change != null && change.signum() != 0) {
              if (change.signum() < 0) {
                setTextColor(ThemeColors.current().downColor)
              } else if (change.signum() > 0) {
                setTextColor(ThemeColors.current().upColor)
              }
            } else {
              setTextColor(colorOf(R.color.font_c2))
            }
          }
        }
        43 -> {
          binding.tvField2.text = "Spread: ${it.getPriceByQuoteFiledId(field2)}"
          binding.tvField2.setTextColor(ResourceUtils.getColor(R.color.font_c2))
        }
        else -> {
          binding.tvField2.text = it.getPriceByQuoteFiledId(field2)
          binding.tvField2.setTextColor(ResourceUtils.getColor(R.color.font_c2))
        }
      }
    } ?: let {
      // Both lines fall back to "- -" in font_c2, so a recycled cell does not keep the previous
      // stock's values or colours.
      binding.tvField1.text = "- -"
      binding.tvField2.text = "- -"
      binding.tvField1.setTextColor(ResourceUtils.getColor(R.color.font_c2))
      binding.tvField2.setTextColor(ResourceUtils.getColor(R.color.font_c2))
    }
  }
}
