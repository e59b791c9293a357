package ct4.common.entity.market

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A symbol as the native quotation screens open it: market id, code and name. stockType 3 is an
 * index, whose detail lists its constituents.
 */
@Keep
@Parcelize
data class StockBean(
    var marketId: Int = 0,
    var symbol: String = "",
    var name: String? = null,
    var stockType: Int = 0,
) : Parcelable {
    fun isSameVariety(marketId: Number, symbol: String?): Boolean =
        this.marketId.toLong() == marketId.toLong() && this.symbol == symbol
}
