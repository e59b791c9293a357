/*
 * Holds a market's localized names, id and price unit, and picks the name for the current app
 * language.
 */
package ct4.module.market.market.more.bean

import ct4.common.language.Language
import ct4.common.language.LanguageHelper

data class SecondaryMarketBean(
    val marketCnName: String?,
    val marketEnName: String?,
    val marketId: Long?,
    val marketTnName: String?,
    val priceUnit: Long?,
) {
    /**
     * Any language other than the two Chinese variants gets the English name, even when that is
     * null.
     */
    fun getNameByLanguage() = when (LanguageHelper.currentLanguage) {
        Language.ZH_HANS -> marketCnName
        Language.ZH_HANT -> marketTnName
        else -> marketEnName
    }
}
