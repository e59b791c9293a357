package ct4.common.helper

/**
 * The store / distribution channels the app is published through. [value] is the channel key,
 * [channelId] the id the analysis SDK knows it by (see AnalysisChannel).
 */
enum class ProviderType(val value: String, private val channelId: Int) {
    GOOGLE("google", 1);

    fun getChannelId(): Int = channelId

    /** The distribution type the update check sends (the channel id). */
    fun getType(): Int = channelId
}
