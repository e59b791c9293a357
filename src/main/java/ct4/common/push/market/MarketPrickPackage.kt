/*
 * A decoded quote-socket message; category chooses tick (0x1) or status (0x3) handling, and @Keep
 * preserves it for JSON mapping.
 */
package ct4.common.push.market

import androidx.annotation.Keep

@Keep
class MarketPrickPackage(
    val category: Int,
    val id: String,
    val data: Any?
) {
    override fun toString(): String {
        return "{category=$category,id=$id,data=$data}"
    }

    companion object {
        const val tick: Int = 0x1
        const val status: Int = 0x3
    }
}
