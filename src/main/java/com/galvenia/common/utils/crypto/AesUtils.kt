package com.galvenia.common.utils.crypto

import android.util.Base64
import env.EnvHolder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC without padding, as the account service uses it for passwords and contact details:
 * the text is zero-padded to whole blocks and the cipher text travels as Base64. Keys and IVs
 * are used as 16 bytes (cut or zero-filled).
 */
object AesUtils {

    private fun block16(value: String): ByteArray = value.toByteArray(Charsets.UTF_8).copyOf(16)

    @JvmStatic
    fun aesCbcNoPaddingEncrypt(text: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(block16(key), "AES"), IvParameterSpec(block16(iv)))
        val data = text.toByteArray(Charsets.UTF_8)
        val padded = data.copyOf(((data.size + 15) / 16).coerceAtLeast(1) * 16)
        return Base64.encodeToString(cipher.doFinal(padded), Base64.NO_WRAP)
    }

    /**
     * The plain text of [text]; the zero padding is dropped. Text that is not valid cipher text
     * comes back unchanged.
     */
    @JvmStatic
    fun aesCbcNoPaddingDecrypt(text: String, key: String, iv: String): String {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(block16(key), "AES"), IvParameterSpec(block16(iv)))
            val plain = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP))
            String(plain, Charsets.UTF_8).trimEnd('\u0000')
        } catch (e: Exception) {
            text
        }
    }

    /**
     * [text] encrypted with the key of the current environment, as passwords are sent.
     */
    @JvmStatic
    fun encrypt(text: String): String {
        val release = EnvHolder.getEnv() == "RELEASE"
        return aesCbcNoPaddingEncrypt(
            text,
            if (release) "YOUR_RELEASE_KEY" else "YOUR_DEBUG_KEY__",
            if (release) "YOUR_RELEASE_IV_" else "YOUR_DEBUG_IV___"
        )
    }
}
