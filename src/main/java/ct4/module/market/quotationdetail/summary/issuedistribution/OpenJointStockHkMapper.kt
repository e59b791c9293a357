/*
 * Builds a type 2 IssueSummary from an OpenJointStockHKBean: a three-column table with grey
 * labels, then up to two records in the font_c1 colour. Unlike the US variant, the middle column
 * is not copied from the bean; it is computed for each record from splitShareRatio and written
 * through the join-stock rate format string as two operands. The subtitle reports the bean's
 * splitCount and shareCount. The mapper is called as a function from Any? to IssueSummary? and
 * returns the cells as one flat list, header first, three per row.
 */
package ct4.module.market.quotationdetail.summary.issuedistribution

import android.text.SpannableString
import android.view.Gravity
import com.galvenia.common.utils.ResourceUtils
import ct4.module.market.R
import ct4.module.market.common.bean.IssueSummary
import ct4.module.market.common.bean.OpenJointStockHKBean
import ct4.module.market.common.bean.TableContent
import format.NumberFormatter
import kotlin.math.min

class OpenJointStockHkMapper(
    private val presenter: IssuanceDistributionPresenter
) : (Any?) -> IssueSummary? {

    /**
     * A null or non-OpenJointStockHKBean argument makes the cast throw.
     */
    override fun invoke(it: Any?): IssueSummary? {
        val bean = it as OpenJointStockHKBean
        // An empty record list returns null, so no summary appears with only a header row.
        if (bean.openJointStock.isEmpty()) {
            return null
        }

        // The header labels run in this order, first aligned to the start and the rest to the end,
        // and each data row below must follow it.
        val content = arrayListOf<TableContent>().apply {
            addAll(
                arrayOf(
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_reorganization),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.START
                    ),
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_open_join_rate),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.END
                    ),
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_ex_right_date),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.END
                    )
                )
            )
            // min keeps subList within bounds and limits the table to two records: one record
            // gives 3 + 3 = 6 cells.
            val subList = bean.openJointStock.subList(0, min(2, bean.openJointStock.size))

            // rateText is computed before the cells of each record are built, because its text
            // depends on which branch the ratio takes.
            addAll(subList.map {
                // A ratio above 1 is shown as (ratio, 1), otherwise as (1, inverse of ratio)
                val rateText = if (it.splitShareRatio.toFloat() > 1)
                    // Shown to two decimals at most. A ratio of 2.5 gives "2.5" and "1", and 0.3
                    // gives "1" and "3.33". Exactly 1 takes the else branch and gives "1" and "1".
                    ResourceUtils.getFormattedString(
                        R.string.market_f10_join_stock_rate,
                        NumberFormatter.format(it.splitShareRatio.toFloat(), 2, trimZeros = true), "1"
                    )
                else
                    ResourceUtils.getFormattedString(
                        R.string.market_f10_join_stock_rate,
                        "1", NumberFormatter.format(1 / it.splitShareRatio.toFloat(), 2, trimZeros = true)
                    )

                // The middle cell shows the computed rateText and not a raw bean field. The other
                // two cells come straight from projectInstruction and exDate.
                listOf(
                    TableContent(
                        it.projectInstruction,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.START
                    ),

                    TableContent(
                        rateText,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    ),
                    TableContent(
                        it.exDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    ),
                )
            }.flatten())
        }

        // splitCount and shareCount fill the two placeholders of the summary string and come from
        // the bean, not from the rows shown.
        return IssueSummary(
            type = 2,
            title = ResourceUtils.getString(R.string.market_f10_join_stock_title),
            subTitle = SpannableString(
                ResourceUtils.getFormattedString(
                    R.string.market_f10_join_stock_summary,
                    bean.splitCount, bean.shareCount
                )
            ),
            content = content
        )

    }
}
