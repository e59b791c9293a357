/*
 * Gathers unrelated static helpers and one instance type that serves three callback interfaces.
 * The companion covers string lookup with a context fallback, decimal formatting and exact
 * multiplication, Kotlin class and coroutine-result internals, a 20-round block mix built on the
 * little-endian word helpers and rotateLeft, a mapping from java.util.logging levels to Android
 * priorities, a cubic easing curve and Facebook share bundles. The instance's kind, fixed at
 * construction, selects where invoke forwards an intercepted call. The same object can also act as
 * an EventBus logger, routed through toAndroidLogPriority, and as a chart listener that posts
 * calendar date events. The file-level suppression lets the code reach internal members such as
 * CompletedExceptionally and kotlin.createFailure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package aop.model

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.webkit.PermissionRequest

import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import com.evretra.bls.uilib.module.market.event.CaledarDateSelectEvent
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.video.seldeno.entity.MessageCommentBean
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.share.internal.NativeDialogParameters
import com.facebook.share.model.ShareContent
import com.github.mikephil.charting.data.Entry
import com.galvenia.common.utils.ActivityTracker
import com.galvenia.common.utils.ResourceUtils

import ct4.common.R
import app.lib.ui.web.TradeAccountH5Activity

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.UUID
import java.util.logging.Level
import java.util.regex.Pattern

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletedExceptionally
import org.greenrobot.eventbus.EventBus
import pb.OnEntrySelectedListener
import aop.AopInterceptor

import org.json.JSONException
import org.json.JSONObject


/**
 * kind is read only by invoke: 2 and 4 pick their own targets, and every other value, including 0
 * or negatives, falls to the presenter branch.
 */
class ShareBundleHelper(@JvmField val kind: Int) : OnEntrySelectedListener, AopInterceptor, org.greenrobot.eventbus.Logger {
    companion object {
        @JvmField
        var enabled = true

        @JvmStatic
        fun checkNotNull(o: Any?, s: String) {
            // A null o throws IllegalArgumentException with s as its message; any non-null value,
            // even an empty string, passes.
            require(o != null) { s }
        }

        @JvmStatic
        fun unwrapResult(o: Any?): Any? {
            // createFailure wraps the cause in the internal form that kotlin.Result treats as
            // failed, so an exceptionally completed state becomes a failed result; any other
            // value, null included, is returned as is.
            return if (o is CompletedExceptionally) kotlin.createFailure(o.cause) else o
        }

        @JvmStatic
        fun getFormattedString(i: Int, vararg os: Any?): String {
            return ResourceUtils.getFormattedString(i, *os)
        }

        @JvmStatic
        fun getString(i: Int): String = getContextString(i)

        @JvmStatic
        fun getContextString(i: Int): String {
            // The tracked context is preferred so the lookup uses that context's resources; when
            // none is tracked the call falls back to ResourceUtils.
            val context: Context? = ActivityTracker.getContext()
            return if (context != null) {
                context.getString(i)
            } else ResourceUtils.getString(i)
        }

        @JvmStatic
        fun formatOrPlaceholder(d1: Double?): String {
            // Non-null values use Double.toString, so 1.5 gives "1.5" and 1e7 gives "1.0E7"; no
            // rounding or grouping is applied.
            return if (d1 == null) ResourceUtils.getString(R.string.common_text_placeholder) else d1.toString()
        }

        @JvmStatic
        fun formatDecimal(d1: Double?, i: Int): String {
            // The precision i is spliced into the pattern, so i = 2 builds "%.2f" and 3.14159
            // becomes "3.14"; formatting follows the default locale, so the separator may be a
            // comma.
            return String.format("%.${i}f", d1)
        }

        @JvmStatic
        fun preciseMultiply(d1: Double, d2: Double): Double {
            // Going through toString keeps the short decimal form: 0.1 * 3.0 as plain doubles
            // gives 0.30000000000000004, while BigDecimal("0.1") times BigDecimal("3.0") is
            // exactly 0.30 and converts to 0.3.
            return BigDecimal(d1.toString()).multiply(BigDecimal(d2.toString())).toDouble()
        }

        @JvmStatic
        fun coroutineStackFrame(exception: Exception, property: String): StackTraceElement {
            // The exception must carry at least one frame; the new frame keeps that frame's file
            // and line but uses "_COROUTINE." plus property as class and "_" as method.
            val stackTraceElement: StackTraceElement = exception.stackTrace[0]
            return StackTraceElement("_COROUTINE.$property", "_", stackTraceElement.fileName, stackTraceElement.lineNumber)
        }

        @JvmStatic
        fun rotateLeft(i: Int, i1: Int): Int {
            // The JVM masks shift counts to five bits, so i1 = 0 makes ushr 32 act as ushr 0 and
            // returns i unchanged; rotateLeft(0x80000001, 1) gives 3.
            return i shl i1 or (i ushr (32 - i1))
        }

        // Salsa20 double rounds; each output word is a state word minus its initial constant or input word.
        @JvmStatic
        fun mixBlock(output: ByteArray, input: ByteArray?, block: ByteArray, k: ByteArray) {
            // k needs at least 16 bytes, block 32, input either null or 16, and output 32; all
            // words are read little-endian.
            val kw0 = readIntLE(k, 0)
            val kw4 = readIntLE(k, 4)
            val kw8 = readIntLE(k, 8)
            val kw12 = readIntLE(k, 12)
            var b0 = 0
            var b1 = 0
            var b2 = 0
            var b3 = 0
            // With null input the four middle state words start at zero instead of being read.
            if (input != null) {
                b0 = readIntLE(input, 0)
                b1 = readIntLE(input, 4)
                b2 = readIntLE(input, 8)
                b3 = readIntLE(input, 12)
            }
            // The 16-word state puts k's words on the diagonal (0, 5, 10, 15), block's eight words
            // at 1-4 and 11-14, and input's words at 6-9; Int addition wraps modulo 2^32.
            var x0 = kw0
            var x1 = readIntLE(block, 0)
            var x2 = readIntLE(block, 4)
            var x3 = readIntLE(block, 8)
            var x4 = readIntLE(block, 12)
            var x5 = kw4
            var x6 = b0
            var x7 = b1
            var x8 = b2
            var x9 = b3
            var x10 = kw8
            var x11 = readIntLE(block, 16)
            var x12 = readIntLE(block, 20)
            var x13 = readIntLE(block, 24)
            var x14 = readIntLE(block, 28)
            var x15 = kw12

            var s = 20
            // s starts at 20 and drops by 2 per pass, so the body runs 10 times, each pass doing
            // one column round and one row round.
            while (s > 0) {
                // Column round: each group of four lines updates one column of the 4x4 state,
                // beginning from the word after its diagonal word.
                x4 = x4 xor rotateLeft(x0 + x12, 7)
                x8 = x8 xor rotateLeft(x4 + x0, 9)
                x12 = x12 xor rotateLeft(x8 + x4, 13)
                x0 = x0 xor rotateLeft(x12 + x8, 18)

                x9 = x9 xor rotateLeft(x5 + x1, 7)
                x13 = x13 xor rotateLeft(x9 + x5, 9)
                x1 = x1 xor rotateLeft(x13 + x9, 13)
                x5 = x5 xor rotateLeft(x1 + x13, 18)

                x14 = x14 xor rotateLeft(x10 + x6, 7)
                x2 = x2 xor rotateLeft(x14 + x10, 9)
                x6 = x6 xor rotateLeft(x2 + x14, 13)
                x10 = x10 xor rotateLeft(x6 + x2, 18)

                x3 = x3 xor rotateLeft(x15 + x11, 7)
                x7 = x7 xor rotateLeft(x3 + x15, 9)
                x11 = x11 xor rotateLeft(x7 + x3, 13)
                x15 = x15 xor rotateLeft(x11 + x7, 18)

                // Row round: the same quarter-round pattern applied along rows, so each group now
                // mixes words of one row.
                x1 = x1 xor rotateLeft(x0 + x3, 7)
                x2 = x2 xor rotateLeft(x1 + x0, 9)
                x3 = x3 xor rotateLeft(x2 + x1, 13)
                x0 = x0 xor rotateLeft(x3 + x2, 18)

                x6 = x6 xor rotateLeft(x5 + x4, 7)
                x7 = x7 xor rotateLeft(x6 + x5, 9)
                x4 = x4 xor rotateLeft(x7 + x6, 13)
                x5 = x5 xor rotateLeft(x4 + x7, 18)

                x11 = x11 xor rotateLeft(x10 + x9, 7)
                x8 = x8 xor rotateLeft(x11 + x10, 9)
                x9 = x9 xor rotateLeft(x8 + x11, 13)
                x10 = x10 xor rotateLeft(x9 + x8, 18)

                x12 = x12 xor rotateLeft(x15 + x14, 7)
                x13 = x13 xor rotateLeft(x12 + x15, 9)
                x14 = x14 xor rotateLeft(x13 + x12, 13)
                x15 = x15 xor rotateLeft(x14 + x13, 18)

                s -= 2
            }

            var out16 = x6 + b0
            var out20 = x7 + b1
            var out24 = x8 + b2
            var out28 = x9 + b3
            // kw0 and the re-read k word are the same value, as are b0 and the re-read input word,
            // so each add and subtract cancels even with wraparound: out0 is x0, out16 is x6, and
            // so on; with null input nothing is subtracted and b0 is 0, giving the same result.
            val out0 = x0 + kw0 - readIntLE(k, 0)
            val out4 = x5 + kw4 - readIntLE(k, 4)
            val out8 = x10 + kw8 - readIntLE(k, 8)
            val out12 = x15 + kw12 - readIntLE(k, 12)
            if (input != null) {
                out16 -= readIntLE(input, 0)
                out20 -= readIntLE(input, 4)
                out24 -= readIntLE(input, 8)
                out28 -= readIntLE(input, 12)
            }
            // The 32 output bytes are final state words 0, 5, 10, 15, 6, 7, 8, 9 in that order.
            writeIntLE(output, 0, out0)
            writeIntLE(output, 4, out4)
            writeIntLE(output, 8, out8)
            writeIntLE(output, 12, out12)
            writeIntLE(output, 16, out16)
            writeIntLE(output, 20, out20)
            writeIntLE(output, 24, out24)
            writeIntLE(output, 28, out28)
        }

        @JvmStatic
        fun readIntLE(bs: ByteArray, i: Int): Int {
            // Masking each byte with 255 strips sign extension; bytes 01 02 03 04 at i read as
            // 0x04030201. i + 3 must lie inside bs.
            return bs[i].toInt() and 255 or (bs[i + 1].toInt() and 255 shl 8) or (bs[i + 2].toInt() and 255 shl 16) or (bs[i + 3].toInt() and 255 shl 24)
        }

        @JvmStatic
        fun writeIntLE(bs: ByteArray, i: Int, i1: Int) {
            // toByte keeps the low 8 bits, so 0x04030201 is written as 01 02 03 04, the inverse of
            // readIntLE.
            bs[i] = i1.toByte()
            bs[i + 1] = (i1 ushr 8).toByte()
            bs[i + 2] = (i1 ushr 16).toByte()
            bs[i + 3] = (i1 ushr 24).toByte()
        }

        @JvmStatic
        fun logMonitorError(str: String, msg: String) {
            Log.e("STL-ZMQ-$str-monitor", msg)
        }

        @JvmStatic
        fun logOperationError(str: String, msg: String) {
            Log.e("STL-ZMQ-$str-operation", msg)
        }

        @JvmStatic
        fun logStatusError(str: String, msg: String) {
            Log.e("STL-ZMQ-$str-status", msg)
        }

        @JvmStatic
        fun toAndroidLogPriority(level: Level): Int {
            val intValue = level.intValue()
            // Thresholds follow java.util.logging values and return Android priorities VERBOSE (2)
            // to ERROR (6): FINEST 300 gives 2, CONFIG 700 gives 3, INFO 800 gives 4, WARNING 900
            // gives 5, SEVERE 1000 gives 6.
            if (intValue < 800) {
                return if (intValue < 500) 2 else 3
            }
            if (intValue < 900) {
                return 4
            }
            if (intValue < 1000) {
                return 5
            }
            return 6
        }

        @JvmStatic
        fun easeInOutCubic(timeElapsed: Float, change: Float, duration: Float): Float {
            var t = timeElapsed
            // t is rescaled so the first half of duration spans 0..1 and the second 1..2; with
            // change 10 and duration 2, elapsed 0.5 gives 0.625, 1 gives 5, 1.5 gives 9.375 and 2
            // gives 10, starting from 0.
            t /= duration / 2.0f
            return if (t < 1.0f) change / 2.0f * t * t * t + 0f
            else {
                val result = t - 2.0f
                change / 2.0f * (result * result * result + 2.0f) + 0f
            }
        }

        @JvmStatic
        fun toJavaClass(c1: KClass<*>): Class<*> {
            // For Int::class jClass is the primitive int class, unlike toBoxedClass, which returns
            // the wrapper.
            return (c1 as ClassBasedDeclarationContainer).jClass
        }

        @JvmStatic
        fun toBoxedClass(c1: KClass<*>): Class<*> {
            val c2: Class<*> = (c1 as ClassBasedDeclarationContainer).jClass
            // Primitive classes are swapped for their wrappers, so Int::class yields
            // java.lang.Integer and "void" maps to java.lang.Void; non-primitive classes come back
            // unchanged.
            return if (c2.isPrimitive) {
                when (c2.name) {
                    "boolean" -> Boolean::class.javaObjectType
                    "void" -> Void::class.java
                    "char" -> Char::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    else -> c2
                }
            } else c2
        }

        @JvmStatic
        fun createBaseBundle(shareContent: ShareContent<*, *>, showFailuresOnly: Boolean): Bundle {
            val bundle = Bundle()
            Utility.putUri(bundle, "LINK", shareContent.contentUrl)
            Utility.putNonEmptyString(bundle, "PLACE", shareContent.placeId)
            Utility.putNonEmptyString(bundle, "PAGE", shareContent.pageId)
            Utility.putNonEmptyString(bundle, "REF", shareContent.ref)
            // The flag is always written, while FRIENDS and HASHTAG below are added only when the
            // content carries them.
            bundle.putBoolean("DATA_FAILURES_FATAL", showFailuresOnly)
            val list: List<String>? = shareContent.peopleIds
            // A null or empty peopleIds adds no FRIENDS key; the check is what makes list!! hold,
            // and the copy is needed because putStringArrayList takes an ArrayList.
            if (!Utility.isNullOrEmpty(list)) {
                bundle.putStringArrayList("FRIENDS", java.util.ArrayList(list!!))
            }
            // The hashtag key is only considered when the content has a ShareHashtag.
            shareContent.shareHashtag?.let { hashtag ->
                Utility.putNonEmptyString(bundle, "HASHTAG", hashtag.hashtag)
            }
            return bundle
        }


        /**
         * Builds the native share dialog's bundle for the content, as the Facebook SDK's own
         * NativeDialogParameters does for the content types it supports (link, photo, video, media,
         * camera effect, story); null for any other type. The SDK no longer has the Open Graph
         * and Messenger template contents, so their bundles are gone with them.
         */
        @JvmStatic
        fun createShareBundle(callId: UUID, shareContent: ShareContent<*, *>): Bundle? {
            // Both arguments are checked before the SDK call; whatever
            // NativeDialogParameters.create returns, null included, passes straight through.
            Validate.notNull(shareContent, "shareContent")
            Validate.notNull(callId, "callId")
            return NativeDialogParameters.create(callId, shareContent, false)
        }
    }

    override fun log(level: Level?, msg: String?) {
        // Level.OFF messages are dropped; other levels print under the EventBus tag at the
        // priority from toAndroidLogPriority.
        if (level != Level.OFF) {
            Log.println(toAndroidLogPriority(level!!), "EventBus", msg)
        }
    }

    override fun log(level: Level?, msg: String?, thrown: Throwable?) {
        if (level != Level.OFF) {
            // The message, a newline and the throwable's stack trace are joined into one entry so
            // they print together.
            Log.println(toAndroidLogPriority(level!!), "EventBus", StringBuilder().apply {
                append(msg)
                append("\n")
                append(Log.getStackTraceString(thrown))
            }.toString())
        }
    }

    /**
     * Null entries, and entries whose data is not a CalendarHistoryBean, are ignored.
     */
    override fun onValueSelected(entry: Entry?) {
        // The chart entry's attached data carries the date; posting on the default EventBus
        // delivers releasedDate to every CaledarDateSelectEvent subscriber.
        if (entry != null) {
            (entry.data as? CalendarHistoryBean)?.let { info ->
                EventBus.getDefault().post(CaledarDateSelectEvent(info.releasedDate))
            }
        }
    }

    // Dispatches woven AOP calls to the target method selected by kind.
    override fun invoke(o: Any?, os: Array<Any?>) {
        when (kind) {
            // This branch ignores o and only needs os[0] to be a Boolean.
            2 -> PageJumpUtil.startLinkEmail(os[0] as Boolean)
            // Here o must be the TradeAccountH5Activity and os[0] a PermissionRequest; a
            // mismatched type throws ClassCastException, and an empty os throws before any target
            // runs.
            4 -> (o as TradeAccountH5Activity)
                .requestCameraPermission(os[0] as PermissionRequest)
            else -> (o as ImpSeldeNoPresenter)
                .`v2pClickReplay$$a40485900e678fa108a43163fd47a8a4$$AndroidAOP`(os[0] as MessageCommentBean)
        }
    }
}
