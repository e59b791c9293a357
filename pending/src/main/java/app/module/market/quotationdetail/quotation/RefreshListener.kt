package app.module.market.quotationdetail.quotation

class RefreshListener(private val fragment: QuotationFragment) : ed.d {
    /**
     * Only tick data is reloaded here; other presenter data stays as it is.
     */
    override fun f(layout: cd.d) {
        fragment.quotationPresenter.run {
            // Stocks of type 3 have no tick data to reload
            if (stockBean.stockType != 3) {
                getTick()
            }
        }
    }
}
