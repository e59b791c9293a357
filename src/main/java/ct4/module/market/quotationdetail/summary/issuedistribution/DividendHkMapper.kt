/*
 * Builds a type 1 IssueSummary from a DividendDistributionHKBean: a three-column table with grey
 * labels for scheme, ex-date and payment date, followed by at most the first two dividend records
 * in the font_c1 colour. It is called as a function from Any? to IssueSummary?. The HS and US
 * dividend mappers produce the same type, title and subtitle string and differ only in bean class
 * and source fields. All cells sit in one flat list, header first, three cells per row.
 */
package ct4.module.market.quotationdetail.summary.issuedistribution

import android.text.SpannableString
import android.view.Gravity
import com.galvenia.common.utils.ResourceUtils
import ct4.module.market.R
import ct4.module.market.common.bean.DividendDistributionHKBean
import ct4.module.market.common.bean.IssueSummary
import ct4.module.market.common.bean.TableContent
import kotlin.math.min

class DividendHkMapper(
    private val presenter: IssuanceDistributionPresenter
) : (Any?) -> IssueSummary? {


    /**
     * A null argument or one that is not a DividendDistributionHKBean makes this cast throw.
     */
    override fun invoke(it: Any?): IssueSummary? {
        val bean = it as DividendDistributionHKBean
        // With no dividends there is no summary, rather than a table that holds only its header.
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

            // No more than two rows, and min keeps subList in bounds: one dividend gives 3 + 3 = 6
            // cells, and ten dividends give 3 + 6 = 9.
            val subList = bean.dividends.subList(0, min(2, bean.dividends.size))

            // Each record's cells must follow the header order of scheme, ex-date and payment
            // date, or values land under the wrong label.
            addAll(subList.map {
                listOf(
                    TableContent(
                        it.scheme,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.START
                    ),
                    TableContent(
                        it.exDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    ),
                    TableContent(
                        it.payableDate,
                        ResourceUtils.getColor(ct4.lib.ui.R.color.font_c1),
                        Gravity.END
                    )
                )
            }.flatten())
        }

        // The subtitle format string is filled with the bean's count and totalAmount, which do not
        // depend on the two rows shown.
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
