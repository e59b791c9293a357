/*
 * Encodes each byte as two lower-case hex digits.
 */
package com.galvenia.common.utils

object HexUtils {

    /** Lower-case hex of [bytes]. */
    @JvmStatic
    fun toHexString(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking turns byte -1 into 255, so it prints ff.
            val v = b.toInt() and 0xFF
            sb.append("0123456789abcdef"[v ushr 4]).append("0123456789abcdef"[v and 0x0F])
        }
        return sb.toString()
    }
}
