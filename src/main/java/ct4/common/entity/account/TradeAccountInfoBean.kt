package ct4.common.entity.account

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/**
 * A trading account of the user. isCreate is false for read-only accounts; isReal 1 is a real
 * account; accountStatus 1 is active; connectionStatus 1 connected, 2 connecting. Money values
 * are in the account's currency, rounded to digits for display. accountPosition and
 * accountProfitLoss carry a live update of the open profit and the net worth.
 */
@Keep
@Parcelize
data class TradeAccountInfoBean(
    var id: String? = null,
    var accountNum: Long? = null,
    var platformAccountCode: String? = null,
    var platformType: Int? = null,
    var platformServerName: String? = null,
    var platformI18Name: String? = null,
    var ct4Token: String? = null,
    var nickName: String? = null,
    var showName: String? = null,
    var avatar: String? = null,
    var accountType: String? = null,
    var isReal: Int? = null,
    var isCreate: Boolean? = null,
    var accountStatus: Int? = null,
    var connectionStatus: Int? = null,
    var currency: String? = null,
    var digits: Int? = null,
    var leverage: Int? = null,
    var netWorth: BigDecimal? = null,
    var surplus: BigDecimal? = null,
    var profitAndLoss: BigDecimal? = null,
    var earnestMoney: BigDecimal? = null,
    var occupyEarnestMoney: BigDecimal? = null,
    var earnestMoneyRatio: BigDecimal? = null,
    var stopOutLevel: BigDecimal? = null,
    var marginCall: BigDecimal? = null,
    var createTime: Long? = null,
    var accountPosition: BigDecimal? = null,
    var accountProfitLoss: BigDecimal? = null,
) : Parcelable {
    /** The account can be used: its status is normal (1). */
    val isEnable: Boolean
        get() = accountStatus == 1

    /**
     * Row state of the account management list: the row kind (0 account, 1 group header,
     * 2 group footer) and whether its toggle is on. Not part of the server data.
     */
    @IgnoredOnParcel
    @Transient
    var itemType: Int = 0

    @IgnoredOnParcel
    @Transient
    var itemIsSelect: Boolean = false
}
