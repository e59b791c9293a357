/*
 * Applies a period picked from the menu. It keeps the period as the group's tag, shows its label
 * as the group's text, and reloads K-line data for that period.
 */
package app.module.market.quotationdetail.quotation

import ct4.module.market.databinding.MarketFragmentQuotationDetailQuoteBinding
import period.periodLabel

class PeriodSelectCallback(private val fragment: QuotationFragment) : (Int) -> Unit {

    /**
     * A period picked in the period menu.
     */
    fun onClick(period: Int) {
        // This only forwards to invoke, so both entry points behave alike.
        invoke(period)
    }

    override fun invoke(period: Int) {
        (fragment.binding as MarketFragmentQuotationDetailQuoteBinding).run {
            rbPeriodGroup.tag = period
            rbPeriodGroup.text = period.periodLabel()
            fragment.quotationPresenter.run {
                loadKline(period, null)
            }
        }
    }

}
