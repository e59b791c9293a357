package ct4.module.market.quotationdetail.quotation.bean

/**
 * Body of quotation/getIndexRevelanceSymbol: the constituents of an index.
 */
data class SymbolArrBean(
    val symbolList: List<Symbol>? = null,
) {
    data class Symbol(
        val marketId: Long = 0L,
        val symbol: String = "",
        val name: String = "",
    )
}
