package ct4.common.helper

/**
 * The trading platforms (regions) the app can be built for. value is the platform's key,
 * productId the id the servers know it by, and the enum name is what region parameters send.
 */
enum class RegionType(val value: String, private val productId: Int) {
    CLOUD_TRADER4("cloudTrader4", 1),
    BEE_MARKETS("beeMarkets", 2);

    fun getProductId(): Int = productId

    /** The service id the STL sign-in SDK runs under; the same number as the product id. */
    fun getServiceId(): Int = productId

    /** The platform's short label (its key), shown capitalised in texts. */
    fun label(): String = value

    fun isCloudTrader(): Boolean = this == CLOUD_TRADER4

    /** The name region parameters send, e.g. "CLOUD_TRADER4". */
    fun originName(): String = name
}
