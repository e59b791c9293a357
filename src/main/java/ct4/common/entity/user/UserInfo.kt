/*
 * Holds a user's profile and derives display values from it. Email and phone are stored encrypted;
 * the decrypt getters choose a key and IV from the EnvHolder environment and call AesUtils CBC
 * decryption. getShowName falls back from nickname to the decrypted email, then to the decrypted
 * phone.
 */
package ct4.common.entity.user

import androidx.annotation.Keep
import com.galvenia.common.utils.crypto.AesUtils
import env.EnvHolder

@Keep
data class UserInfo(
    val nickname: String? = "",
    val city: String?,
    var regionCode: String?,
    val avatar: String?,
    val introduction: String?,
    val province: String?,
    val email: String?,
    val phone: String?,
    val emailPrivacy: String?,
    val phonePrivacy: String?,
    val addressAreaCode: String?,
    val phoneArea: String?,
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val state: Int?,
    val registerIp: String?,
    val registerLang: Int?,
    val registerClientType: Int?,
    val receivePromotions: Int?,
    val registerTime: Long?,
    val registerType: Int?,
    var pwdUpdateTime: String?,
    var existPwd: Boolean?,
    var isBindGoogleAuth: Boolean = false,
    val firstRechargeTime: Long? = null,
    val address: String? = null,
    val fax: String? = null
) {
    /**
     * A user counts as recharged once any first recharge time is present, whatever its value.
     */
    fun isRecharged(): Boolean {
        return firstRechargeTime != null
    }


    /**
     * A null or blank email returns an empty string without decrypting. Otherwise the method
     * returns whatever AesUtils produces for the stored ciphertext.
     */
    fun getEmailDecrypt(): String {
        val email = email
        if (email.isNullOrBlank()) return ""
        // Any environment value other than exactly "RELEASE" keeps the debug key and IV.
        val dataEnvirmoment = EnvHolder.env()
        var key = "YOUR_DEBUG_KEY"
        var iv = "YOUR_DEBUG_IV"

        // Release builds decrypt with their own key and IV
        if (dataEnvirmoment == "RELEASE") {
            key = "YOUR_RELEASE_KEY"
            iv = "YOUR_RELEASE_IV"
        }

        return AesUtils.aesCbcNoPaddingDecrypt(email, key, iv)
    }

    /**
     * Works like getEmailDecrypt, for the phone field, with the same empty-string rule and key
     * choice.
     */
    fun getPhoneDecrypt(): String {
        val phone = phone
        if (phone.isNullOrBlank()) return ""
        val dataEnvirmoment = EnvHolder.env()
        var key = "YOUR_DEBUG_KEY"
        var iv = "YOUR_DEBUG_IV"

        // Release builds decrypt with their own key and IV
        if (dataEnvirmoment == "RELEASE") {
            key = "YOUR_RELEASE_KEY"
            iv = "YOUR_RELEASE_IV"
        }

        return AesUtils.aesCbcNoPaddingDecrypt(phone, key, iv)
    }

    /**
     * A non-empty email is decrypted twice. An empty result, from a blank email or an empty
     * decryption, falls through to the phone.
     */
    fun getEmailOrPhoneDecrypt(): String {
        if (!getEmailDecrypt().isNullOrEmpty()) {
            return getEmailDecrypt()
        } else {
            return getPhoneDecrypt()
        }

    }

    fun getEmailOrPhonePrivacy(): String {
        // registerType 2 picks the phone mask and 1 the email mask. A null or any other value
        // yields an empty string.
        return if (registerType == 2) {
            phonePrivacy.orEmpty()
        } else if (registerType == 1) {
            emailPrivacy.orEmpty()
        } else {
            ""
        }
    }

    /**
     * An empty nickname is treated like null. So a user with nickname "" shows the decrypted
     * email, or the decrypted phone when the email gives an empty string.
     */
    fun getShowName(): String {
        val nickName = nickname
        if (!nickName.isNullOrEmpty()) {
            return nickName
        }
        return getEmailOrPhoneDecrypt()
    }
}
