package ct4.common.entity

/**
 * The client's IP as the server sees it, and the area it is in.
 */
data class IpMessageBean(
    val ip: String? = null,
    val areaCode: String? = null
)
