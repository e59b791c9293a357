/*
 * Shows the entered text in the fragment's number view, then calls the presenter's loadHandicap
 * with 1 when type is 0 and with 5 for any other type.
 */
package app.module.market.quotationdetail.quotation

class ForexInputCallback(private val fragment: QuotationFragment) : Function2<Int, String, Unit> {
    override fun invoke(type: Int, text: String) {
        fragment.run {
            viewStudForexBinding.tvNum.text = text
            if (type == 0) {
                quotationPresenter.loadHandicap(1)
            } else {
                quotationPresenter.loadHandicap(5)
            }
        }
    }

}
