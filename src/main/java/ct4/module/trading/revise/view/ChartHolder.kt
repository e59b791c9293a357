package ct4.module.trading.revise.view

/**
 * Owner of the revise dialog's presenter: the dialog itself.
 */
class ChartHolder(private val dialog: TradePendingReviseDialog) : () -> Any? {
    override fun invoke(): Any? = dialog
}
