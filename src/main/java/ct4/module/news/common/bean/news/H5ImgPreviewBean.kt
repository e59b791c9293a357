package ct4.module.news.common.bean.news

/**
 * Images a news detail page asks to preview, and which one was tapped.
 */
data class H5ImgPreviewBean(
    val imgList: List<String> = emptyList(),
    val index: Int = 0,
)
