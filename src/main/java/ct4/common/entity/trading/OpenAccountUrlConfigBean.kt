package ct4.common.entity.trading

import androidx.annotation.Keep

/**
 * A configured trade-account web page (customer/trade/openUrlConfigs): 2 and 3 the account-opening pages
 * offered by the add-account dialog, 4 deposit, 5 withdrawal, 6 transfer. */
@Keep
data class OpenAccountUrlConfigBean(val type: Int = 0, val url: String? = null)
