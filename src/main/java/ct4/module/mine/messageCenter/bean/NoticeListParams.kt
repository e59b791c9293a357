package ct4.module.mine.messageCenter.bean

/**
 * 公告列表请求参数
 */
data class NoticeListParams(
    val orderBy: String? = null,
    val sortType: String? = null,
    var pageIndex: Int? = null,
    val pageSize: Int? = null,
    val title: String? = null,
    val type: Int? = null,
    val serviceType: Int? = null,
    val publisher: Int? = null,
    val status: Int? = null,
    val accountId: Long? = null, // 用户ID
    val createStartTime: Long? = null,
    val createEndTime: Long? = null,
    val publishStartTime: Long? = null,
    val publishEndTime: Long? = null,
    val offset: Int? = null,
)
