package ct4.module.market.quotationdetail.material.bean

/**
 * Body of quotation/getSpecification: the symbol's contract terms as name and value pairs.
 */
data class MaterialBean(
    val specList: List<Item>? = null,
) {
    data class Item(
        val name: String = "",
        val value: String = "",
    )
}
