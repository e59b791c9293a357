package com.evretra.bls.uilib.entity.market

import androidx.annotation.Keep

/**
 * A report table: [headers] (the first labels the fixed left column), one [levels] entry and one
 * [values] row per line.
 */
@Keep
data class TableTemplateBean(
    val headers: List<String>? = null,
    val levels: List<Int?>? = null,
    val values: List<Row>? = null
) {
    @Keep
    data class Row(
        val leftStationaryItem: Item = Item(),
        val rightItems: List<Item> = emptyList()
    )

    @Keep
    data class Item(
        val itemText: String? = null
    )
}
