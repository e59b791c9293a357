package ct4.common.push.market

import androidx.annotation.Keep

/**
 * A quote subscription as the push socket takes it: the symbol ids joined with "|" ([data]);
 * an empty text ends every subscription. Each package replaces the one before.
 */
@Keep
class SubscribePackage(val data: String = "") {
    val category: Int = SUBSCRIBE

    companion object {
        const val SUBSCRIBE: Int = 0x2
    }
}
