package com.evretra.bls.news.calendardividend.model

/**
 * A cell of the dividend history table: its text, width (px), text size (sp) and colour.
 */
data class TableCell(
    val text: String?,
    val width: Int,
    val textSize: Float,
    val textColor: Int,
)
