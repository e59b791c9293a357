/*
 * Builds a type 2 IssueSummary from an OpenJointStockUSBean, using the same header labels, title
 * and subtitle string as the HK variant. Unlike that variant, the ratio column shows the bean's
 * openJoinRate text as it is, with no numeric conversion. At most the first two records become
 * rows in the font_c1 colour. The mapper is called as a function from Any? to IssueSummary? and
 * returns the cells as one flat list, header first, three per row.
 */
package ct4.module.market.quotationdetail.summary.issuedistribution

import android.text.SpannableString
import android.view.Gravity
import com.galvenia.common.utils.ResourceUtils
import ct4.module.market.R
import ct4.module.market.common.bean.IssueSummary
import ct4.module.market.common.bean.OpenJointStockUSBean
import ct4.module.market.common.bean.TableContent
import kotlin.math.min

class OpenJointStockUsMapper(
    private val presenter: IssuanceDistributionPresenter
) : (Any?) -> IssueSummary? {

    /**
     * The cast throws if the argument is null or is not an OpenJointStockUSBean.
     */
    override fun invoke(it: Any?): IssueSummary? {
        val bean = it as OpenJointStockUSBean
        // With no records the result is null, not a table that holds only its header.
        if (bean.openJointStock.isEmpty()) {
            return null
        }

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
            // Two rows at most; min avoids an out-of-range subList when fewer records exist, so
            // two records give 3 + 6 = 9 cells.
            val subList = bean.openJointStock.subList(0, min(2, bean.openJointStock.size))

            addAll(subList.map {
                // Cells follow the header order: projectInstruction, then openJoinRate used
                // directly as text, then exRightsDate.
                listOf(
                    TableContent(
                        it.projectInstruction,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.START
                    ),
                    TableContent(
                        it.openJoinRate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    ),
                    TableContent(
                        it.exRightsDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    ),
                )
            }.flatten())
        }

        // The subtitle uses the bean's splitCount and shareCount, which are independent of how
        // many rows are shown.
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
