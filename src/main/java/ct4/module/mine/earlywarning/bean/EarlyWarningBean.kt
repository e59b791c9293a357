package ct4.module.mine.earlywarning.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A price alert: the symbol, what is watched ([valueType] 0 buy, 1 sell, 2 last price, 3 daily
 * change %, 4 daily change), the comparison ([triggerType] 0 >, 1 <, 2 =, 3 ≥, 4 ≤), the value, and
 * the ways to be told ([notify] bits: 1 system, 2 e-mail, 4 sound, 8 SMS). [selected] marks it in
 * the list's edit mode.
 */
@Keep
@Parcelize
data class EarlyWarningBean(
    var id: String = "",
    var symbolId: String = "",
    var uniqueCode: String? = null,
    var valueType: Int = 2,
    var triggerType: Int = 0,
    var value: Double? = null,
    var notify: Int = 0,
    var remark: String = "",
    var email: String = "",
    var countryCode: String = "",
    var phone: String? = null,
) : Parcelable {
    @IgnoredOnParcel
    var selected: Boolean = false
}
