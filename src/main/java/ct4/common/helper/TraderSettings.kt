package ct4.common.helper

import env.EnvHolder

object TraderSettings {

    /**
     * first throws if no RegionType has this value. A throwing lazy initializer is not cached and
     * runs again on the next access.
     */
    @get:JvmName("cloudTraderTypeValue")
    val cloudTraderType: RegionType by lazy { RegionType.values().first { it.value == "cloudTrader4" } }

    fun getCloudTraderType(): RegionType = cloudTraderType

    fun isCloudTrader(): Boolean = getCloudTraderType().value == RegionType.CLOUD_TRADER4.value

    val googleProvider = lazy { ProviderType.values().first { it.value == "google" } }

    @JvmStatic
    fun getInstance(): TraderSettings = this

    /**
     * The platform this app is built for: the same as the cloud trader type.
     */
    fun getPlatformType(): RegionType = getCloudTraderType()

    fun isPrimaryPlatform(): Boolean = isCloudTrader()

    /**
     * Environment id of the front-service lookup: 1 RELEASE, 2 PRE_RELEASE, 3 any other (TEST).
     */
    fun getFrontEnvId(): Int = when (EnvHolder.getEnv()) {
        "RELEASE" -> 1
        "PRE_RELEASE" -> 2
        else -> 3
    }

    /**
     * Environment id reported to the analysis service; the same numbering as [getFrontEnvId].
     */
    fun getAnalysisEnvId(): Int = getFrontEnvId()
}
