package ct4.common.entity

import java.io.Serializable

/**
 * One country or area of the area-code picker: its name, its region code, its dialling code
 * ([code]), the pattern a phone number there must match ([regular]) and its area code.
 */
data class CountryBean(
    val name: String = "",
    val regionCodeLong: String = "",
    val code: Long? = null,
    val regular: String = "",
    val areaCode: String? = null
) : Serializable {
    companion object {
        /** No country chosen yet. */
        @JvmField
        val DEFAULT_COUNTRY = CountryBean()
    }
}
