package ct4.module.market.common.bean

/**
 * A plate of the quote tab. A plate with second-level categories lists them in secondModelList and
 * shows the one whose categoryId is selectedCategoryId.
 */
data class MarketPlateBean(
    val categoryId: String = "",
    val categoryName: String = "",
    val logo: String? = null,
    val secondModelList: List<MarketPlateBean> = emptyList(),
) {
    /**
     * Unset or blank means the first second-level category, or the plate itself when it has none.
     */
    var selectedCategoryId: String = ""
        get() = field.ifBlank { secondModelList.firstOrNull()?.categoryId ?: categoryId }

    /**
     * The category currently shown for this plate.
     */
    val selected: MarketPlateBean
        get() = secondModelList.firstOrNull { it.categoryId == selectedCategoryId } ?: this

    /**
     * Page id for the pager: it changes when the plate or its selected category changes, so the
     * list page is rebuilt for the new category.
     */
    fun genId(): Long = "${categoryId}_$selectedCategoryId".hashCode().toLong()
}
