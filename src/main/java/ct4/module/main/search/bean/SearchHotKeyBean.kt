package ct4.module.main.search.bean

/**
 * One hot search keyword.
 */
data class SearchHotKeyBean(
    val keyword: String? = null,
    val hotScenes: String? = null,
    val sort: Int? = null
)
