package ct4.common.entity

/**
 * Images a web page asks to preview, and the index of the one tapped.
 */
data class ImgPreviewBean(
    val imgList: List<String> = emptyList(),
    val index: Int = 0
)
