/*
 * Holds the phone, email, password, code, error and country entered on an account-input page, all
 * mutable in place.
 */
package ct4.module.login.accountinput.bean

import ct4.common.entity.CountryBean
import com.galvenia.common.utils.crypto.AesUtils

/**
 * 用户输入的账号和验证码信息。
 */
data class UserInputInfoBean(
    var phone: String? = null,
    var email: String? = null,
    var password: String? = null,
    /**
     * 短信验证码或者谷歌验证码。
     */
    var verificationCode: String? = null,
    var errorMsg: String? = null,
    var countryBean: CountryBean = CountryBean.DEFAULT_COUNTRY,
    var backUpCode: String? = null,
) {
    fun getPwdAesCbcNoPadding(): String {
        val pwd = password
        // A null or blank password yields an empty string instead of being encrypted.
        return if (pwd.isNullOrBlank()) {
            ""
        } else {
            AesUtils.encrypt(pwd)
        }
    }
}
