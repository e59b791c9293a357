package ct4.common.entity

import java.io.Serializable

/**
 * The area the server places the client's IP in: dialling code and area code.
 */
data class IpSupportBean(
    val countryCode: Long? = null,
    val areaCode: String? = null
) : Serializable
