/*
 * Collects unrelated helpers: display-unit and calendar formatting, chart rotation and alpha math,
 * sRGB color blending, host parsing and canonical IPv6 text, raw duration encoding, XOR masking of
 * Okio buffers, and thin wrappers over coroutine intrinsics. Most of them are stateless companion
 * functions, and some call each other. canonicalizeHost goes through parseIpv6, which hands dotted
 * tails to decodeIpv4Suffix, and then formats through inet6AddressToAscii. blendColor round-trips
 * through toLinear and toSrgb, and toRawDuration falls back to encodeMillis. An instance carries
 * only kind and uses it to route AOP invocations; it also serves as a chart selection listener and
 * a DNS resolver.
 */
package app.util

import app.callback.LanguageUtils
import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import okio.Buffer
import com.evretra.bls.news.R
import com.evretra.bls.news.newmainhot.NewsMainDynamicHotFragment
import com.evretra.bls.video.infocomment.presenter.ImpInfoCommentPresenter
import com.evretra.bls.video.infocomment.view.bean.InfoCommentBean
import com.evretra.bls.video.minecomment.presenter.ImpMineCommentPresenter
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.evretra.bls.video.videodetail.videosummary.presenter.ImpVideoSummaryPresenter
import com.github.mikephil.charting.data.Entry
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.galvenia.common.utils.ResourceUtils
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import okhttp3.Dns
import pb.OnEntrySelectedListener
import okhttp3.internal.parseHexDigit
import aop.args.AopArgs
import env.EnvHolder
import aop.AopInterceptor
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import java.net.IDN
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * One class fills three roles. kind, fixed at construction, decides which presenter or fragment
 * method invoke calls. The listener and Dns methods ignore kind.
 */
open class AppHelper(val kind: Int) : AopInterceptor, OnEntrySelectedListener, Dns {
    companion object {
        @JvmStatic
        fun dpToPx(context: Context?, dp: Double): Int {
            // context is asserted non-null, so a null context throws NullPointerException. Adding
            // 0.5 and then truncating rounds positive results to the nearest pixel: dp 10 at
            // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
            val scale = context!!.resources.displayMetrics.density
            return (dp * scale + 0.5).toInt()
        }

        /** Raw duration bits for a millisecond count: shifted left by one with the low bit set. */
        @JvmStatic
        fun encodeMillis(millis: Long): Long {
            // Example: 5 becomes 11 and -3 becomes -5. The set low bit is what separates this
            // millisecond form from the nanosecond form that toRawDuration produces, which keeps
            // the low bit at 0.
            return (millis shl 1) + 1L
        }

        @JvmStatic
        fun dayOfWeek(calendar: Calendar): Int {
            // Calendar numbers days from SUNDAY = 1 through SATURDAY = 7.
            return calendar.get(Calendar.DAY_OF_WEEK)
        }

        @JvmStatic
        fun padTwoDigits(number: Int): String {
            // Pads values below 10 to two characters, so 7 gives "07" while 12 stays "12".
            return if (number < 10) {
                "0$number"
            } else {
                number.toString()
            }
        }

        @JvmStatic
        fun isSameDay(
            nowCal: Calendar?,
            releaseCal: Calendar?,
        ): Boolean {
            // Returns false if either calendar is null. Otherwise the year, month and day-of-month
            // fields must all match, each read in that calendar's own time zone.
            return !(nowCal == null || releaseCal == null) && nowCal[Calendar.YEAR] == releaseCal[Calendar.YEAR] && nowCal[Calendar.MONTH] == releaseCal[Calendar.MONTH] && nowCal[
                Calendar.DAY_OF_MONTH] == releaseCal[Calendar.DAY_OF_MONTH]
        }

        @JvmStatic
        fun currencyName(currencyId: String?): String {
            // Only ids "108" and "110" pick a different code. Any other id, null included, formats
            // "USD" into the same calendar_currency string.
            if (currencyId != null) {
                if (currencyId == "108") {
                    return String.format(ResourceUtils.getString(R.string.calendar_currency), "VND")
                } else if (currencyId == "110") {
                    return String.format(ResourceUtils.getString(R.string.calendar_currency), "TWD")
                }
            }
            return String.format(ResourceUtils.getString(R.string.calendar_currency), "USD")
        }

        @JvmStatic
        fun isHorizontalRotation(rotationDegrees: Float): Boolean {
            // True only for quadrants 0 and 3, i.e. angles in [0,90) or at or above 270 after
            // reduction. Example: 45 is true, 100 is false, and -30 stays -30 under % and lands in
            // quadrant 3, so it is true.
            return when (quadrant(rotationDegrees % 360)) {
                0, 3 -> true
                else -> false
            }
        }

        @JvmStatic
        fun quadrant(angle: Float): Int {
            // Kotlin's % keeps the sign of the dividend, so every negative angle fails the first
            // three ranges and returns 3. For example, -100 gives 3.
            val angleInSector = angle % 360
            return if (angleInSector >= 0f && angleInSector < 90f) 0
            else if (angleInSector >= 90f && angleInSector < 180f) 1
            else if (angleInSector >= 180f && angleInSector < 270f) 2 else 3
        }

        @JvmStatic
        fun edgeAlpha(
            angle: Float,
            maxAlpha: Int,
        ): Float {
            var angle = angle
            angle = angle % 360
            val threshold = 45
            // Angles above 45 are replaced by their distance to the nearest multiple of 90, so the
            // value ends up between 0 and 45. Example: 100 becomes 10 and 350 becomes 10.
            if (angle > threshold) {
                angle = if (angle <= 90 + threshold) {
                    Math.abs(angle - 90)
                } else if (angle <= 180 + threshold) {
                    Math.abs(angle - 180)
                } else if (angle <= 270 + threshold) {
                    Math.abs(angle - 270)
                } else {
                    360 - angle
                }
            }
            val floor = 0.5f
            // Maps distance 0..45 linearly onto 0.5..1 of maxAlpha. With maxAlpha 200, angle 10
            // gives (10/45)*0.5 + 0.5 ≈ 0.611, so about 122.2. Angle 45 gives the full 200.
            val per = (angle / threshold) * (1 - floor) + floor
            return per * maxAlpha
        }

        @JvmStatic
        fun createUninterceptedCoroutine(
            receiver: Continuation<Any?>,
            completion: Continuation<Any?>,
            block: suspend Continuation<Any?>.() -> Any?,
        ): Continuation<Unit> {
            // The coroutine is created but not started. The caller must resume the returned
            // continuation with Unit to run block, and no dispatcher is applied unless it is first
            // passed through interceptedContinuation.
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        @JvmStatic
        fun extractHost(url: String?): String {
            if (url != null && !TextUtils.isEmpty(url.trim { it <= ' ' })) {
                try {
                    val url: URL = URL(url)
                    return url.host
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    return ""
                }
            }
            return ""
        }

        @JvmStatic
        fun resourceBaseUrl(): String {
            // The language-three case omits the language segment. Every other language inserts its
            // code, giving baseUrl + "/<code>/resource".
            return if (LanguageUtils.isLanguageThree()) {
                EnvHolder.currentEnvData.baseUrl + "/resource"
            } else {
                EnvHolder.currentEnvData.baseUrl + "/" + LanguageUtils.getLanguageCode() + "/resource"
            }
        }

        @JvmStatic
        fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> {
            // Returns the continuation wrapped by the context's ContinuationInterceptor, such as a
            // dispatcher, so that resuming it goes through that interceptor.
            return continuation.intercepted()
        }

        @JvmStatic
        fun intersects(
            preRectF: RectF,
            rectF: RectF,
        ): Boolean {
            // Separating-axis test with strict comparisons. Rectangles that only share an edge,
            // e.g. one bottom at 10 and the other top at 10, do not count as intersecting.
            if (preRectF.top >= rectF.bottom) {
                return false
            }
            if (preRectF.bottom <= rectF.top) {
                return false
            }
            if (preRectF.left >= rectF.right) {
                return false
            }
            return !(preRectF.right <= rectF.left)
        }

        @JvmStatic
        fun toLinear(c: Float): Float {
            // Standard sRGB decoding from a 0..1 channel to linear light. Example: 0.5 gives
            // ((0.555)/1.055)^2.4 ≈ 0.214.
            return if (c <= 0.04045f) {
                c / 12.92f
            } else {
                Math.pow(((c + 0.055f) / 1.055f).toDouble(), 2.4f.toDouble()).toFloat()
            }
        }

        @JvmStatic
        fun toSrgb(c: Float): Float {
            // Inverse of toLinear, so 0.214 maps back to about 0.5 (0.2140 → 0.735 is the 0.5 case
            // below, shown for the blend).
            return if (c <= 0.0031308f) {
                c * 12.92f
            } else {
                (1.055f * Math.pow(c.toDouble(), (1.0f / 2.4f).toDouble()) - 0.055f).toFloat()
            }
        }

        @JvmStatic
        fun blendColor(
            ratio: Float,
            startColor: Int,
            endColor: Int,
        ): Int {
            // Equal colors are returned unchanged, which skips the float round trip through the
            // transfer functions.
            if (startColor == endColor) {
                return startColor
            }
            // Channels are unpacked as ARGB into 0..1. The 0xff mask discards the sign bits that
            // shr copies in, so an opaque color (a negative Int) still reads alpha 1.0.
            val inStartAlpha: Float = (startColor shr 24 and 0xff) / 255f
            val inStartRed: Float = (startColor shr 16 and 0xff) / 255f
            val inStartGreen: Float = (startColor shr 8 and 0xff) / 255f
            val inStartBlue: Float = (startColor and 0xff) / 255f
            val inEndAlpha: Float = (endColor shr 24 and 0xff) / 255f
            val inEndRed: Float = (endColor shr 16 and 0xff) / 255f
            val inEndGreen: Float = (endColor shr 8 and 0xff) / 255f
            val inEndBlue: Float = (endColor and 0xff) / 255f

            // blend alpha in non-linear color space for visual balance
            val outA: Float = inStartAlpha + ratio * (inEndAlpha - inStartAlpha)
            // blend RGB in linear-light color space
            val outR: Float = AppHelper.toLinear(inStartRed) + ratio * (AppHelper.toLinear(inEndRed) - AppHelper.toLinear(inStartRed))
            val outG: Float = AppHelper.toLinear(inStartGreen) + ratio * (AppHelper.toLinear(inEndGreen) - AppHelper.toLinear(inStartGreen))
            val outB: Float = AppHelper.toLinear(inStartBlue) + ratio * (AppHelper.toLinear(inEndBlue) - AppHelper.toLinear(inStartBlue))
            // Example: ratio 0.5 from 0xFF000000 to 0xFFFFFFFF gives linear 0.5 per channel.
            // toSrgb(0.5) ≈ 0.735, and 0.735 × 255 rounds to 188, so the result is 0xFFBCBCBC
            // rather than 0xFF808080. Shifting 255 left by 24 lands in the sign bit, which is how
            // packed ARGB is stored. ratio is not clamped.
            return (Math.round(outA * 255) shl 24) or
                    (Math.round(AppHelper.toSrgb(outR) * 255) shl 16) or
                    (Math.round(AppHelper.toSrgb(outG) * 255) shl 8) or
                    Math.round(AppHelper.toSrgb(outB) * 255)
        }

        @JvmStatic
        fun canonicalizeHost(host: String): String? {
            // If the input contains a :, it’s an IPv6 address.
            if (host.contains(":")) {
                // If the input is encased in square braces "[...]", drop 'em.
                val inetAddress =
                    (if (host.startsWith("[") && host.endsWith("]")) parseIpv6(1,
                        host.length - 1,
                        host) else parseIpv6(0, host.length, host)) ?: return null
                val address = inetAddress.address
                // InetAddress.getByAddress returns an Inet4Address for IPv4-mapped input such as
                // ::ffff:1.2.3.4. That is why a 4-byte array can come back here and is printed in
                // dotted form. For example, "[0:0:0:0:0:0:0:1]" is rewritten as "::1".
                if (address.size == 16) {
                    return inet6AddressToAscii(address)
                }
                if (address.size == 4) {
                    return inetAddress.hostAddress // An IPv4-mapped IPv6 address.
                }
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
            try {
                // IDN.toASCII throws IllegalArgumentException for malformed labels, which the
                // catch below turns into null. Lowercasing with Locale.US keeps the result
                // independent of the device locale, so "Example.COM" becomes "example.com".
                val result: String = IDN.toASCII(host).lowercase(Locale.US)
                if (result.isEmpty()) return null

                // Confirm that the IDN is valid and does not contain prohibited characters.
                for (i in 0 until result.length) {
                    val c = result[i]
                    // Rejects control characters, DEL and above, and the space and delimiter
                    // characters listed, because any of them would change how a URL containing the
                    // host is split.
                    if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                        return null
                    }
                }
                return result
            } catch (e: IllegalArgumentException) {
                return null
            }
        }

        /**
         * Converts [value] in [unit] to raw duration bits: nanoseconds shifted left by one when they
         * fit, otherwise clamped milliseconds encoded by [encodeMillis].
         */
        @JvmStatic
        fun toRawDuration(value: Long, unit: DurationUnit): Long {
            val sourceUnit = DurationUnit.NANOSECONDS
            // Largest nanosecond count kept exactly, expressed in the given unit.
            val maxInUnit = unit.toTimeUnit().convert(4611686018426999999L, sourceUnit.toTimeUnit())
            if (-maxInUnit <= value && value <= maxInUnit) {
                // Example: 3 SECONDS is within the bound and becomes 3,000,000,000 ns shifted
                // left, i.e. 6,000,000,000, with the low bit 0 marking nanoseconds.
                return sourceUnit.toTimeUnit().convert(value, unit.toTimeUnit()) shl 1
            }
            val targetUnit = DurationUnit.MILLISECONDS
            // Clamped to the millisecond range a Duration can hold (±(Long.MAX_VALUE / 2 - 1)).
            return encodeMillis(targetUnit.toTimeUnit().convert(value, unit.toTimeUnit()).coerceIn(-4611686018427387903L, 4611686018427387903L))
        }

        /** XORs every byte reachable from [cursor] with the repeating [key]. */
        @JvmStatic
        fun toggleMask(cursor: Buffer.UnsafeCursor, key: ByteArray) {
            val keyLength = key.size
            // keyIndex carries over between segments, so the key stays aligned across segment
            // boundaries. A 4-byte key that ends one 6-byte segment at index 2 resumes the next
            // segment at key[2]. Because keyIndex is reset to index + 1, it never exceeds
            // keyLength. An empty key divides by zero as soon as any byte is present.
            var keyIndex = 0
            var offset: Long
            do {
                val data = cursor.data
                var start = cursor.start
                val end = cursor.end
                // data is null while the cursor is not positioned on a segment (offset -1). That
                // case writes nothing and seeks to 0 below. Writes only reach the buffer if the
                // cursor was opened for read-write access.
                if (data != null) {
                    while (start < end) {
                        val index = keyIndex % keyLength
                        data[start] = (data[start].toInt() xor key[index].toInt()).toByte()
                        start++
                        keyIndex = index + 1
                    }
                }
                val currentOffset = cursor.offset
                val buffer = cursor.buffer!!
                // Throws if the cursor already sits at the end of the buffer.
                if (currentOffset == buffer.size) {
                    throw IllegalStateException("no more bytes")
                }
                offset = cursor.offset
            } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
        }

        @JvmStatic
        fun startUninterceptedOrReturn(
            block: suspend Any?.() -> Any?,
            receiver: Any?,
            completion: Continuation<Any?>,
        ): Any? {
            // Runs block at once on the calling thread. It returns COROUTINE_SUSPENDED if the
            // block suspended; otherwise it returns the block's result directly, and completion is
            // not resumed in that case.
            return block.startCoroutineUninterceptedOrReturn(receiver, completion)
        }

        /** Decodes an IPv6 address like 1111:2222:3333:4444:5555:6666:7777:8888 or ::1.  */
        @JvmStatic
        fun parseIpv6(
            pos: Int,
            limit: Int,
            input: String,
        ): InetAddress? {
            var pos = pos
            // b is the next byte index to write. compress is the byte index just after "::", or
            // -1. groupOffset marks where the latest group began, so a dotted tail can be re-read
            // as IPv4.
            val address: ByteArray = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1
            while (pos < limit) {
                if (b == address.size) return null // Too many groups.

                // Read a delimiter.
                if (pos + 2 <= limit && input.startsWith("::", startIndex = pos)) {
                    // Compression "::" delimiter, which is anywhere in the input, including its
                    // prefix.
                    if (compress != -1) return null // Multiple "::" delimiters.
                    pos += 2
                    // The two bytes skipped here stay zero, so "::" always stands for at least one
                    // zero group. Eight explicit groups plus "::" therefore overflow and hit the
                    // too-many-groups check.
                    b += 2
                    compress = b
                    if (pos == limit) break
                } else if (b != 0) {
                    // Group separator ":" delimiter.
                    if (input.startsWith(":", startIndex = pos)) {
                        pos++
                    } else if (input.startsWith(".", startIndex = pos)) {
                        // If we see a '.', rewind to the beginning of the previous group and parse
                        // as IPv4.
                        if (!decodeIpv4Suffix(input,
                                groupOffset,
                                limit,
                                address,
                                b - 2)) return null
                        b += 2 // 2 groups, 4 bytes.
                        break
                    } else {
                        return null // Wrong delimiter.
                    }
                }

                // Read a group, one to four hex digits.
                var group = 0
                groupOffset = pos
                while (pos < limit) {
                    val c: Char = input.get(pos)
                    val hexDigit = c.parseHexDigit()
                    if (hexDigit == -1) break
                    group = (group shl 4) + hexDigit
                    pos++
                }
                val groupLength = pos - groupOffset
                // More than four hex digits, such as "12345", is rejected. Zero digits occurs when
                // a delimiter is followed directly by a non-hex character.
                if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

                // We've successfully read a group. Assign its value to our byte array.
                address[b++] = ((group ushr 8 and 0xff).toByte())
                address[b++] = ((group and 0xff).toByte())
            }
            if (b != address.size) {
                if (compress == -1) return null // Too few groups. We need exactly 16 bytes.
                // Shift the suffix forward.
                val size = b - compress
                // Moves the bytes written after "::" to the end of the array and zeros the gap.
                // Example "::1": compress is 2 and b is 4, so bytes 2..3 move to 14..15, and 2..13
                // are zeroed.
                System.arraycopy(address, compress, address, address.size - size, size)
                Arrays.fill(address, compress, address.size - size, 0.toByte())
            }
            return InetAddress.getByAddress(address)
        }

        private fun decodeIpv4Suffix(
            input: String,
            pos: Int,
            limit: Int,
            address: ByteArray,
            addressOffset: Int,
        ): Boolean {
            var pos = pos
            // The first octet has no leading dot. Each later octet must be preceded by exactly one
            // '.'.
            var b = addressOffset
            while (pos < limit) {
                if (b == address.size) return false // Too many groups.

                // Read a delimiter.
                if (b != addressOffset) {
                    if (input.get(pos) != '.') return false // Wrong delimiter.
                    pos++
                }

                // Read 1 or more decimal digits for a value 0 to 255.
                var value = 0
                val groupOffset = pos
                while (pos < limit) {
                    val c: Char = input.get(pos)
                    if (c < '0' || c > '9') break
                    // "0" is accepted, but "01" is refused once a second digit follows a leading
                    // zero.
                    if (value == 0 && groupOffset != pos) return false // Reject unnecessary leading '0's.
                    value = value * 10 + (c - '0')
                    if (value > 255) return false // Value out of range.
                    pos++
                }
                val groupLength = pos - groupOffset
                if (groupLength == 0) return false // No digits.

                // We've successfully read a byte.
                address[b++] = value.toByte()
            }
            // All four octets must have been written. "1.2.3" stops at addressOffset + 3 and
            // returns false.
            if (b != addressOffset + 4) return false // Too few groups. We need exactly three.
            return true
        }

        /** Formats a 16-byte address as canonical IPv6 text. */
        private fun inet6AddressToAscii(address: ByteArray): String {
            // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
            var longestRunOffset = -1
            var longestRunLength = 0
            run {
                var i = 0
                while (i < address.size) {
                    val currentRunOffset = i
                    // The i < 16 guard ends a zero run at the array end without reading past it.
                    while (i < 16 && address[i].toInt() == 0 && address[i + 1].toInt() == 0) {
                        i += 2
                    }
                    val currentRunLength = i - currentRunOffset
                    // Only runs of at least two groups (4 bytes) are compressed. The strict >
                    // keeps the earliest of equally long runs.
                    if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                        longestRunOffset = currentRunOffset
                        longestRunLength = currentRunLength
                    }
                    i += 2
                }
            }

            // Emit each 2-byte group in hex, separated by ':'. The longest run of zeroes is "::".
            val result: Buffer = Buffer()
            var i = 0
            while (i < address.size) {
                if (i == longestRunOffset) {
                    result.writeByte(':'.code)
                    // Example: all zero except a final 1 gives run offset 0 and length 14. This
                    // writes ':' and jumps to 14, where the else branch adds ':' and "1",
                    // producing "::1". A run reaching byte 16 writes a second ':', as in "1::".
                    // Okio writes hex digits in lowercase without leading zeros.
                    i += longestRunLength
                    if (i == 16) result.writeByte(':'.code)
                } else {
                    if (i > 0) result.writeByte(':'.code)
                    val group: Int = (address[i].toInt() and 0xff) shl 8 or
                            (address[i + 1].toInt() and 0xff)
                    result.writeHexadecimalUnsignedLong(group.toLong())
                    i += 2
                }
            }
            return result.readUtf8()
        }
    }

    override fun onValueSelected(e: Entry?) {
        // A null entry, or an entry whose data is not a CalendarHistoryBean, posts nothing.
        // Otherwise the release date goes to every observer of the CALENDAR_CHART_TIME key.
        val data = e?.data
        if (data is CalendarHistoryBean) {
            LiveEventBus.get<Any>("CALENDAR_CHART_TIME").post(data.releasedDate)
        }
    }

    override fun invoke(target: Any?, args: Array<Any?>) {
        when (kind) {
            // Arguments arrive positionally. Kind 1 expects a String followed by two boxed ints,
            // and int arguments are unboxed through AopArgs.unboxInt. A target of any other type
            // throws ClassCastException.
            1 -> (target as ImpVideoCommentPresenter)
                .`v2pDeleteComment$$e109488b684ed930daf710ec1d9ecd96$$AndroidAOP`(
                    args[0] as String,
                    AopArgs.unboxInt(args[1]),
                    AopArgs.unboxInt(args[2])
                )
            2 -> (target as NewsMainDynamicHotFragment)
                .PreviewOpenNewPage(AopArgs.unboxInt(args[0]))
            // Kind 9 takes no arguments from args.
            9 -> (target as ImpVideoSummaryPresenter).v2pClickLike()
            17 -> (target as ImpInfoCommentPresenter)
                .p2vClickInfo(args[0] as InfoCommentBean)
            else -> (target as ImpMineCommentPresenter)
                .p2vClickVideo(AopArgs.unboxInt(args[0]))
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        try {
            // A NullPointerException from the platform resolver is rethrown as
            // UnknownHostException with the original as its cause. Callers of this Dns therefore
            // only need to handle the documented exception.
            return InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            val unknownHost = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHost.initCause(e)
            throw unknownHost
        }
    }

}
