package ct4.common.helper

object TraderSettings {

    /**
     * first throws if no RegionType has this value. A throwing lazy initializer is not cached and
     * runs again on the next access.
     */
    private val cloudTraderType = lazy { RegionType.values().first { it.value == "cloudTrader4" } }

    fun getCloudTraderType(): RegionType = cloudTraderType.value

    fun isCloudTrader(): Boolean = getCloudTraderType().value == RegionType.CLOUD_TRADER4.value

    private val googleProvider = lazy { ProviderType.values().first { it.value == "google" } }
}
