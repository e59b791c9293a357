/*
 * Turns an AllotmentHSBean into an IssueSummary of type 4 that holds a four-column table: a row of
 * grey header labels, then at most the first two allotment records. The class is called as a plain
 * function from Any? to IssueSummary?, so a caller hands in the raw bean and gets null when there
 * is nothing to show. The table is one flat list filled row by row, header first, and every row
 * adds exactly four cells in the same column order.
 */
package ct4.module.market.quotationdetail.summary.issuedistribution

import android.text.SpannableString
import android.view.Gravity
import com.galvenia.common.utils.ResourceUtils
import ct4.module.market.R
import ct4.module.market.common.bean.AllotmentHSBean
import ct4.module.market.common.bean.IssueSummary
import ct4.module.market.common.bean.TableContent
import kotlin.math.min

class AllotmentMapper(
    private val presenter: IssuanceDistributionPresenter
) : (Any?) -> IssueSummary? {

    /**
     * The argument must be an AllotmentHSBean; a null or any other type makes the cast throw
     * instead of returning null.
     */
    override fun invoke(it: Any?): IssueSummary? {
        val bean = it as AllotmentHSBean
        // An empty allotment list yields no summary at all, so a header row is never returned
        // without data rows under it.
        if (bean.allotment.isEmpty()) {
            return null
        }
        val content = arrayListOf<TableContent>().apply {

            // Header cells: the first column aligns to the start and the three value columns align
            // to the end, matching the data cells built below.
            addAll(
                arrayOf(
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_announcement_date),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.START
                    ),
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_actual_allocation_ratio),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.END
                    ),
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_actual_allotment_price),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.END
                    ),
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_ex_right_allotment),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.END
                    )
                )
            )

            // min caps the table at two records and keeps subList in range: one record gives
            // subList(0, 1), and five records give subList(0, 2), for 4 + 2 × 4 = 12 cells in all.
            val subList = bean.allotment.subList(0, min(2, bean.allotment.size))

            // Each record becomes a list of four cells, and flatten joins these lists in source
            // order, so the first record's cells come before the second's.
            addAll(subList.map {
                listOf(
                    TableContent.create(
                        Gravity.START,
                        it.noticeDate
                    ),
                    TableContent.create(
                        Gravity.END,
                        it.eventExplain
                    ),
                    TableContent.create(
                        Gravity.END,
                        it.issuePrice
                    ),
                    TableContent.create(
                        Gravity.END,
                        it.exDivideneDate
                    )
                )
            }.flatten())
        }

        // The count in the subtitle comes from bean.count, not from the rows shown, so it can be
        // larger than two.
        return IssueSummary(
            type = 4,
            title = ResourceUtils.getString(R.string.market_f10_allotment_title),
            subTitle = SpannableString(
                ResourceUtils.getFormattedString(
                    R.string.market_f10_allotment_summary,
                    bean.count
                )
            ),
            content = content
        )
    }
}
