/*
 * Bundles unrelated helpers behind one class whose kind field picks the behaviour of invoke and
 * toString. The companion holds static utilities: device vendor lookup, NaCl-style
 * XSalsa20/Poly1305 box opening, a guide-flag read, segment marker checks and full-text reading.
 * The instance methods format numbers into Russian thousand, million and billion units, split long
 * log messages for Logcat, start sharing eagerly, and call advised methods. The formatting methods
 * all go through parseLong, which picks a power-of-a-thousand band from the absolute value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support2

import android.os.Build
import android.util.Log
import aop.advice2.AppUtils
import aop.args.AopArgs
import aop.AopInterceptor
import aop.model.ShareBundleHelper
import com.neilalexander.jnacl.crypto.hsalsa20
import com.neilalexander.jnacl.crypto.poly1305
import com.neilalexander.jnacl.crypto.salsa20
import com.neilalexander.jnacl.crypto.xsalsa20
import app.enums.EnumEntriesList
import app.format2.FormatUtils
import app.format2.ValueFormatter
import app.logging.LogPrinter
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.news.vipbottomcalendar.presenter.ImpVipBottomCalendarPresenter
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.evretra.bls.video.videomain.entity.VideoBean
import com.evretra.bls.video.videomain.presenter.ImpVideoMainPresenter
import java.io.BufferedReader
import java.io.IOException
import java.io.StringWriter
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.internal.Segment
import prefs.PreferenceStore

/**
 * Only invoke and toString read kind; the formatting, logging and sharing methods ignore it.
 */
class AppHelper(val kind: Int) : AopInterceptor, SharingStarted, LogPrinter, ValueFormatter {
    companion object {
        /** The device maker's brand name (Build.BRAND), e.g. "huawei". */
        @JvmStatic
        fun getDeviceBrand(): String = Build.BRAND

        var instance: AppHelper? = null

        /**
         * A non-null valueTransform wins over every type check; a null value goes to
         * append(CharSequence?), which StringBuilder writes as "null", and a Char is appended as a
         * char rather than through toString.
         */
        @JvmStatic
        public fun StringBuilder.appendValue(value: Any?, valueTransform: ((Any?) -> CharSequence)?) {
            if (valueTransform != null) {
                append(valueTransform.invoke(value))
                return
            }
            when {
                value == null -> append(value as CharSequence?)
                value is CharSequence -> append(value as CharSequence?)
                value is Char -> append(value)
                else -> append(value.toString())
            }
        }

        @JvmStatic
        public fun openSealed(
            plain: ByteArray,
            boxed: ByteArray,
            boxLen: Long,
            nonce: ByteArray,
            key: ByteArray
        ): Int {
            // A box shorter than 32 bytes cannot hold the 32-byte prefix that comes before the
            // message, so it is rejected with -1.
            if (boxLen < 32) return -1

            xsalsa20.crypto_stream_xor(plain, boxed, boxLen, nonce, key)
            // The tag is computed over plain from offset 32, keyed by plain's own first 32 bytes,
            // and written into plain at offset 16.
            poly1305.crypto_onetimeauth(plain, 16, plain, 32, boxLen - 32, plain)

            repeat(16) { plain[it] = 0 }

            return 0
        }

        @JvmStatic
        public fun openSealedChecked(
            plain: ByteArray,
            boxed: ByteArray,
            boxLen: Long,
            nonce: ByteArray,
            key: ByteArray
        ): Int {
            // The HSalsa20 subkey comes from the first 16 nonce bytes; a Salsa20 block from the
            // last 8 then gives the Poly1305 key, and the box is decrypted only when its stored
            // tag matches.
            if (boxLen >= 32) {
                val authKey = ByteArray(32)
                val subKey = ByteArray(32)
                val sigma = xsalsa20.sigma
                hsalsa20.crypto_core(subKey, nonce, key, sigma)

                val hsalsa20Nonce = ByteArray(16)
                val block0 = ByteArray(64)
                // The 16-byte Salsa20 input is nonce bytes 16 to 23 followed by an 8-byte counter
                // of zero, so block0 is the first keystream block.
                for (i in 0 until 8) hsalsa20Nonce[i] = nonce[16 + i]
                for (i in 8 until 16) hsalsa20Nonce[i] = 0
                salsa20.crypto_core(block0, hsalsa20Nonce, subKey, sigma)
                for (i in 0 until 32) authKey[i] = block0[i]

                val lastComputedMac = ByteArray(16)
                // The tag covers boxed from offset 32 to boxLen, the ciphertext after the prefix;
                // the stored tag to compare against sits at boxed offsets 16 to 31.
                poly1305.crypto_onetimeauth(lastComputedMac, 0, boxed, 32, boxLen - 32, authKey)

                // constant-time comparison: the check below passes only when every byte matched
                var diff = 0
                for (i in 0 until 16) {
                    diff = diff or ((boxed[16 + i].toInt() xor lastComputedMac[i].toInt()) and 0xff)
                }
                // diff is 0..255, and after the decrement only 0 becomes -1, whose bit 8 is set.
                // For example, diff 0 gives -1 and 1-1=0, a match; diff 5 gives 4, whose bit 8 is
                // 0, so 0-1 is -1 and the box is refused.
                diff--
                if (((diff ushr 8) and 1) - 1 == 0) {
                    xsalsa20.crypto_stream_xor(plain, boxed, boxLen, nonce, key)
                    // The first 32 output bytes are prefix, not message, so they are cleared; the
                    // message starts at offset 32.
                    for (i in 0 until 32) plain[i] = 0
                    return 0
                }
            }

            return -1
        }

        @JvmStatic
        internal fun <T : Enum<T>> Array<T>.wrapEntries(): EnumEntriesList<T> = EnumEntriesList(this)

        /**
         * The listed names match ignoring case, but QiKU and 360 are case-sensitive substring
         * checks; any other maker yields "other".
         */
        @JvmStatic
        fun getVendor(): String {
            val manufacturer = Build.MANUFACTURER
            return when {
                manufacturer.equals("HUAWEI", ignoreCase = true) -> "huawei"
                manufacturer.equals("XIAOMI", ignoreCase = true) -> "xiaomi"
                manufacturer.equals("VIVO", ignoreCase = true) -> "vivo"
                manufacturer.equals("OPPO", ignoreCase = true) -> "oppo"
                manufacturer.equals("Meizu", ignoreCase = true) -> "meizu"
                manufacturer.equals("SAMSUNG", ignoreCase = true) -> "samsung"
                manufacturer.equals("ZUK", ignoreCase = true) -> "zuk"
                manufacturer.equals("ZTE", ignoreCase = true) -> "zte"
                manufacturer.contains("QiKU") || manufacturer.contains("360") -> "qihu360"
                else -> "other"
            }
        }

        @JvmStatic
        fun readGuideFlag(key: String): Boolean {
            // False is passed as the default for the key in the "SP_NAME_GUIDE" store.
            return PreferenceStore.getBoolean(
                "SP_NAME_GUIDE",
                key,
                false
            )
        }

        @JvmStatic
        internal fun <T> T?.requireSegment(): Segment<*>? {
            // Only the MISSING marker throws; null passes through the cast, and a non-null value
            // of another type fails with ClassCastException.
            if (this === SegmentMarker.MISSING) {
                throw IllegalStateException("Does not contain segment")
            }
            return this as Segment<*>?
        }

        @JvmStatic
        fun Any?.isSegmentMissing(): Boolean = this === SegmentMarker.MISSING

        @JvmStatic
        @Throws(IOException::class)
        public fun BufferedReader.readAllText(): String {
            val buffer = StringWriter()
            val chars = CharArray(8192)
            var count = this.read(chars)
            while (count >= 0) {
                buffer.write(chars, 0, count)
                count = this.read(chars)
            }
            return buffer.toString()
        }
    }

    override fun formatLong(number: Long): String {
        // The unit from parseLong picks the case. Below 1000 the number is printed whole with an
        // empty suffix. Below a million it is divided by 1000 and formatted with 1 digit under
        // 10000, 0 above: 2500 becomes 2.5, 25000 becomes 25.0. A million or more gives the fixed
        // text.
        val value = parseLong(number.toDouble())
        return if (value == 1L) {
            "$number${formatDouble(number.toDouble())}"
        } else if (value == 1000L) {
            "${FormatUtils.formatPlain(
                number / value.toDouble(),
                if (number < 10000) 1 else 0
            )}${formatDouble(number.toDouble())}"
        } else "1млн.+"
    }

    override fun formatRange(thousandUnit: Double, number: Double): String {
        val unitFactor = parseLong(thousandUnit)
        // For example, thousandUnit 2,500,000 selects 1,000,000, so number 2,500,000 becomes 2.5
        // before formatting with 3.
        return FormatUtils.formatPlain(number / unitFactor, 3)
    }

    override fun parseLong(number: Double): Long {
        // The band is picked from the absolute value after it is formatted as a whole number and
        // parsed back, not from the raw double, so -2500 lands in the thousand band like 2500.
        val numStr = AppUtils.createIntegerFormat().format(abs(number))
        val value = numStr.toLong()

        return when {
            value < 1000 -> 1L
            value < 1000000 -> 1000L
            value < 1000000000 -> 1000000L
            else -> 1000000000L
        }
    }

    override fun formatDouble(number: Double): String {
        // Uses the same bands as parseLong but returns the matching suffix, empty below 1000.
        val numStr = AppUtils.createIntegerFormat().format(abs(number))
        val value = numStr.toLong()

        return when {
            value < 1000 -> ""
            value < 1000000 -> "тыс."
            value < 1000000000 -> "млн."
            else -> "млрд."
        }
    }

    /**
     * Longest piece handed to one Log.println call.
     */
    private val LOG_MAX_SIZE = 4000

    /**
     * Splits at every newline and at LOG_MAX_SIZE chars, skipping the newline chars so blank lines
     * are not logged; 9000 chars with no newline go out as 4000, 4000 and 1000.
     */
    override fun println(priority: Int, tag: String, message: String) {
        val length = message.length
        var i = 0
        while (i < length) {
            if (message[i] == '\n') {
                i++
                continue
            }

            var newline = minOf(i + LOG_MAX_SIZE, length)
            // A newline before the size limit ends the piece there.
            newline = message.indexOf('\n', i).let { if (it != -1 && it < newline) it else newline }
            Log.println(priority, tag, message.substring(i, newline))
            i = newline
        }
    }

    override fun command(min: StateFlow<Int>): Flow<SharingCommand> {
        // Emits START once and completes, ignoring the subscriber count, so sharing begins at once
        // and is never stopped.
        val strategy = SharingCommand.START
        return flowOf(strategy)
    }

    override fun formatPrice(number: Double): String {
        // number is both the unit source and the value, so it is divided by its own band: 2500
        // gives 2.5, 500 stays 500.
        return formatRange(number, number)
    }

    // runs the original body of the advised method selected by kind
    override fun invoke(thiz: Any?, args: Array<Any?>) {
        // Arguments are unpacked by position and cast to each method's parameter types, so a kind
        // paired with the wrong receiver or argument list fails with ClassCastException or an
        // index error. Every unlisted kind, not just one, goes to ImpVipBottomCalendarPresenter.
        when (kind) {
            2 -> (thiz as ImpVideoReplayPresenter).v2pDeleteComment(
                args[0] as String,
                AopArgs.intValueOfArgs(args[1]),
                AopArgs.intValueOfArgs(args[2]),
            )

            3 -> (thiz as CalendarDetailActivity).`p2vOpenStartTimeDialog$$e3b37406aa205ba1a6cb6fd6301743d4$$AndroidAOP`(
                AopArgs.doubleTimeOfArgs(args[0])
            )
            8 -> (thiz as ImpVideoMainPresenter).v2pOnVideoClick(
                args[0] as VideoBean
            )
            // The target is static, so thiz is unused for this kind.
            12 -> WhetherShowLinkHelper.`toVideoDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP`(
                args[0] as String
            )
            else -> (thiz as ImpVipBottomCalendarPresenter).v2pOnClickItem(
                args[0] as CalendarDataBean
            )
        }
    }

    override fun toString(): String {
        when (kind) {
            // Kind 5 names itself after the eager start that command produces; other kinds keep
            // the default text.
            5 -> return "SharingStarted.Eagerly"

            else -> return super.toString()
        }
    }
}
