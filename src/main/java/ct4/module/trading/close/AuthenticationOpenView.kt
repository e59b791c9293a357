package ct4.module.trading.close

/**
 * Lots typed on the close-position screen: they become the volume to close.
 */
class AuthenticationOpenView(private val activity: ClosePositionActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.closeParam.volume = value.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString()
    }
}
