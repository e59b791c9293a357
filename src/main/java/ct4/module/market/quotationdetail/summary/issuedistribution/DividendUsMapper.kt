/*
 * Builds a type 1 IssueSummary from a DividendDistributionUSBean, with the same title, subtitle
 * string and three header labels as the HK and HS dividend mappers. Only the first two dividend
 * records are shown, as rows in the font_c1 colour. The record's type field fills the scheme
 * column, exOrEffDate fills the ex-date column and paymentDate fills the payment-date column. It
 * is called as a function from Any? to IssueSummary?, and it returns one flat list of cells,
 * header first, three per row.
 */
package ct4.module.market.quotationdetail.summary.issuedistribution

import android.text.SpannableString
import android.view.Gravity
import com.galvenia.common.utils.ResourceUtils
import ct4.module.market.R
import ct4.module.market.common.bean.DividendDistributionUSBean
import ct4.module.market.common.bean.IssueSummary
import ct4.module.market.common.bean.TableContent
import kotlin.math.min

class DividendUsMapper(
    private val presenter: IssuanceDistributionPresenter
) : (Any?) -> IssueSummary? {

    /**
     * Passing null or any other bean type makes this cast throw.
     */
    override fun invoke(it: Any?): IssueSummary? {
        val bean = it as DividendDistributionUSBean
        // No dividends means null, not a table that holds only a header row.
        if (bean.dividends.isEmpty()) {
            return null
        }
        val content = arrayListOf<TableContent>().apply {
            addAll(
                arrayOf(
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_scheme),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.START,
                    ),
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_ex_date),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.END
                    ),
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_payment_date),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.END
                    )
                )
            )

            // Capped at two rows, and min keeps the end index within the list: three dividends
            // give 3 + 2 × 3 = 9 cells.
            val subList = bean.dividends.subList(0, min(2, bean.dividends.size))

            // The order is type, then exOrEffDate, then paymentDate, matching the header labels
            // above. Reordering these cells would misalign the columns.
            addAll(subList.map {
                listOf(
                    TableContent(
                        it.type,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.START
                    ),
                    TableContent(
                        it.exOrEffDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    ),
                    TableContent(
                        it.paymentDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    )
                )
            }.flatten())
        }

        // The subtitle takes count and totalAmount from the bean as a whole, not from the rows
        // shown.
        return IssueSummary(
            type = 1,
            title = ResourceUtils.getString(R.string.market_f10_dividends_title),
            subTitle = SpannableString(
                ResourceUtils.getFormattedString(
                    R.string.market_f10_dividends_summary,
                    bean.count, bean.totalAmount
                )
            ),
            content = content
        )
    }
}
