/*
 * Builds a type 1 IssueSummary from a DividendDistributionHSBean: a three-column table with grey
 * scheme, ex-date and payment-date labels, then up to the first two dividend records in the
 * font_c1 colour. It is called as a function from Any? to IssueSummary?, and its title and
 * subtitle match the HK and US dividend mappers. The HS bean's exrightDate and dividendDate fill
 * the ex-date and payment-date columns. The cells form one flat list, header first, three per row.
 */
package ct4.module.market.quotationdetail.summary.issuedistribution

import android.text.SpannableString
import android.view.Gravity
import com.galvenia.common.utils.ResourceUtils
import ct4.module.market.R
import ct4.module.market.common.bean.DividendDistributionHSBean
import ct4.module.market.common.bean.IssueSummary
import ct4.module.market.common.bean.TableContent
import kotlin.math.min

class DividendHsMapper(
    private val presenter: IssuanceDistributionPresenter
) : (Any?) -> IssueSummary? {


    /**
     * The cast throws on null or on any type other than DividendDistributionHSBean.
     */
    override fun invoke(it: Any?): IssueSummary? {
        val bean = it as DividendDistributionHSBean
        // An empty dividend list returns null, so callers never receive a table that has a header
        // but no rows.
        if (bean.dividends.isEmpty()) {
            return null
        }
        val content = arrayListOf<TableContent>().apply {
            addAll(
                arrayOf(
                    TableContent(
                        ResourceUtils.getString(R.string.market_f10_scheme),
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4),
                        Gravity.START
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

            // min(2, size) limits the rows and keeps subList valid for short lists: two dividends
            // give 3 + 6 = 9 cells, and one gives 6.
            val subList = bean.dividends.subList(0, min(2, bean.dividends.size))

            // Cells are built per record in header order; exrightDate goes under the ex-date label
            // and dividendDate under the payment-date label.
            addAll(subList.map {
                listOf(
                    TableContent(
                        it.scheme,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.START
                    ),
                    TableContent(
                        it.exrightDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    ),
                    TableContent(
                        it.dividendDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    )
                )
            }.flatten())
        }

        // count and totalAmount are bean-wide figures, so the subtitle can describe more dividends
        // than the table lists.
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
