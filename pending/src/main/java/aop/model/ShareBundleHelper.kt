package aop.model

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.webkit.PermissionRequest

import com.evretra.bls.news.entity.CalendarHistoryBean
import com.evretra.bls.uilib.module.market.event.CaledarDateSelectEvent
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.video.seldeno.entity.MessageCommentBean
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter
import com.facebook.internal.f0_2
import com.facebook.internal.m0_2
import com.facebook.internal.o0_2
import com.facebook.o_2
import com.facebook.share.internal.b0_2
import com.facebook.share.internal.r_2
import com.facebook.share.internal.x_2
import com.facebook.share.internal.z_2
import com.facebook.share.model.CameraEffectTextures
import com.facebook.share.model.ShareCameraEffectContent
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareMedia
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.ShareMessengerGenericTemplateContent
import com.facebook.share.model.ShareMessengerMediaTemplateContent
import com.facebook.share.model.ShareMessengerOpenGraphMusicTemplateContent
import com.facebook.share.model.ShareOpenGraphContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareStoryContent
import com.facebook.share.model.ShareVideoContent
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

import kotlin.k_2
import kotlinx.coroutines.p_2

import org.json.JSONException
import org.json.JSONObject

import yn.e_2

/**
 * kind is fixed at construction and only selects the target in i.
 */
class ShareBundleHelper(@JvmField val kind: Int) : pb.d, wa.d, dm.g_2 {
    companion object {
        @JvmField
        var enabled = true

        @JvmStatic
        fun checkNotNull(o: Any?, s: String) {
            e_2.a(o != null, s)
        }

        @JvmStatic
        fun unwrapResult(o: Any?): Any? {
            return if (o is p_2) k_2.a(o.a) else o
        }

        @JvmStatic
        fun getFormattedString(i: Int, vararg os: Any?): String {
            return ResourceUtils.getFormattedString(i, *os)
        }

        @JvmStatic
        fun getContextString(i: Int): String {
            val context: Context? = ActivityTracker.getContext()
            return if (context != null) {
                context.getString(i)
            } else ResourceUtils.getString(i)
        }

        /**
         * Double.toString switches to exponent form at 10^7, so 12345678.0 prints as 1.2345678E7.
         */
        @JvmStatic
        fun formatOrPlaceholder(d1: Double?): String {
            return if (d1 == null) ResourceUtils.getString(R.string.common_text_placeholder) else d1.toString()
        }

        /**
         * String.format uses the default locale, so the decimal separator follows the device
         * setting, for example a comma under a German locale.
         */
        @JvmStatic
        fun formatDecimal(d1: Double?, i: Int): String {
            return String.format(androidx.constraintlayout.core.b.c(i, "%.", "f"), d1)
        }

        /**
         * Going through toString multiplies the shortest decimal forms rather than the binary
         * values. For example, 0.1 and 3.0 give 0.3, whereas 0.1 * 3.0 on doubles gives
         * 0.30000000000000004. NaN or infinite arguments make the BigDecimal constructor throw
         * NumberFormatException.
         */
        @JvmStatic
        fun preciseMultiply(d1: Double, d2: Double): Double {
            return BigDecimal(d1.toString()).multiply(BigDecimal(d2.toString())).toDouble()
        }

        /**
         * The top frame supplies the file and line. An exception with an empty stack trace makes
         * stackTrace[0] throw ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun coroutineStackFrame(exception: Exception, property: String): StackTraceElement {
            val stackTraceElement: StackTraceElement = exception.stackTrace[0]
            return StackTraceElement("_COROUTINE.$property", "_", stackTraceElement.fileName, stackTraceElement.lineNumber)
        }

        /**
         * Rotates the 32 bits left by i1, and bits pushed out on the left re-enter on the right.
         * Example: rotateLeft(0x80000001.toInt(), 1) is 3. The JVM masks shift counts to five
         * bits, so i1 = 0 returns i unchanged.
         */
        @JvmStatic
        fun rotateLeft(i: Int, i1: Int): Int {
            return i shl i1 or (i ushr (32 - i1))
        }

        // Salsa20 double rounds; each output word is a state word minus its initial constant or input word.
        @JvmStatic
        fun mixBlock(output: ByteArray, input: ByteArray?, block: ByteArray, k: ByteArray) {
            // k must hold at least 16 bytes, block at least 32, input null or at least 16, and
            // output at least 32. Shorter arrays throw ArrayIndexOutOfBoundsException. A null
            // input leaves state words 6 to 9 at zero.
            val kw0 = readIntLE(k, 0)
            val kw4 = readIntLE(k, 4)
            val kw8 = readIntLE(k, 8)
            val kw12 = readIntLE(k, 12)
            var b0 = 0
            var b1 = 0
            var b2 = 0
            var b3 = 0
            if (input != null) {
                b0 = readIntLE(input, 0)
                b1 = readIntLE(input, 4)
                b2 = readIntLE(input, 8)
                b3 = readIntLE(input, 12)
            }
            // The four key words sit on the diagonal (words 0, 5, 10, 15). Block bytes 0-15 fill
            // words 1-4, block bytes 16-31 fill words 11-14, and the input words fill 6-9.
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

            // Each pass runs a column round and then a row round and lowers s by two. Starting at
            // 20 gives ten passes and twenty rounds in all, and changing the start value changes
            // every output word.
            var s = 20
            while (s > 0) {
                // Kotlin Int addition wraps on overflow, which gives the 32-bit modular sum these
                // rounds rely on. Widening to Long would change every result.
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

            // With a non-null input, the later subtraction cancels each bN, so out16 to out28 end
            // up as x6 to x9. With a null input every bN is zero and nothing is subtracted, which
            // gives the same result.
            var out16 = x6 + b0
            var out20 = x7 + b1
            var out24 = x8 + b2
            var out28 = x9 + b3
            // Adding kw0 and then subtracting readIntLE(k, 0) cancel out modulo 2^32, so out0 is
            // simply x0. Likewise out4, out8 and out12 reduce to x5, x10 and x15.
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
            writeIntLE(output, 0, out0)
            writeIntLE(output, 4, out4)
            writeIntLE(output, 8, out8)
            writeIntLE(output, 12, out12)
            writeIntLE(output, 16, out16)
            writeIntLE(output, 20, out20)
            writeIntLE(output, 24, out24)
            writeIntLE(output, 28, out28)
        }

        /**
         * Reads four bytes little-endian. The and 255 masks stop sign extension, so bytes 01 02 03
         * 04 give 0x04030201, and a byte 0xFF contributes 255 rather than -1. Needs i + 3 <
         * bs.size.
         */
        @JvmStatic
        fun readIntLE(bs: ByteArray, i: Int): Int {
            return bs[i].toInt() and 255 or (bs[i + 1].toInt() and 255 shl 8) or (bs[i + 2].toInt() and 255 shl 16) or (bs[i + 3].toInt() and 255 shl 24)
        }

        /**
         * This is the inverse of readIntLE, with the lowest byte first: 0x04030201 writes 01 02 03
         * 04 at i to i + 3. toByte keeps only the low eight bits of each shifted value.
         */
        @JvmStatic
        fun writeIntLE(bs: ByteArray, i: Int, i1: Int) {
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

        /**
         * Maps java.util.logging levels to android.util.Log priorities. Below 500 (FINER, FINEST)
         * becomes VERBOSE (2). 500-799 (FINE, CONFIG) becomes DEBUG (3). 800-899 (INFO) becomes
         * INFO (4). 900-999 (WARNING) becomes WARN (5). 1000 and above, SEVERE and OFF included,
         * becomes ERROR (6).
         */
        @JvmStatic
        fun toAndroidLogPriority(level: Level): Int {
            val intValue = level.intValue()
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

        /**
         * Cubic ease-in-out that starts at 0 and ends at change. Time is rescaled to 0..2. The
         * first half follows change/2 * t^3, and the second follows change/2 * ((t-2)^3 + 2).
         * Example with duration 100 and change 10: elapsed 25 gives 0.625, 50 gives 5, and 100
         * gives 10. Elapsed time past duration is not clamped, so 150 gives 15. A zero duration
         * divides by zero and yields Infinity or NaN.
         */
        @JvmStatic
        fun easeInOutCubic(timeElapsed: Float, change: Float, duration: Float): Float {
            var t = timeElapsed
            t /= duration / 2.0f
            return if (t < 1.0f) change / 2.0f * t * t * t + 0f
            else {
                val result = t - 2.0f
                change / 2.0f * (result * result * result + 2.0f) + 0f
            }
        }

        @JvmStatic
        fun toJavaClass(c1: zk.c<*>): Class<*> {
            return (c1 as kotlin.jvm.internal.c).a()
        }

        /**
         * Primitive classes are swapped for their wrappers: int becomes java.lang.Integer, and
         * void becomes java.lang.Void. Any other class is returned unchanged. A c1 that is not a
         * kotlin.jvm.internal.c throws ClassCastException, as it does in toJavaClass.
         */
        @JvmStatic
        fun toBoxedClass(c1: zk.c<*>): Class<*> {
            val c2: Class<*> = (c1 as kotlin.jvm.internal.c).a()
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

        /**
         * Writes the keys shared by every content type. showFailuresOnly is stored under
         * DATA_FAILURES_FATAL, and every call in this file passes false. The hashtag key is
         * written only when a hashtag is set.
         */
        @JvmStatic
        fun createBaseBundle(shareContent: ShareContent<*, *>, showFailuresOnly: Boolean): Bundle {
            val bundle = Bundle()
            m0_2.O(bundle, "LINK", shareContent.a)
            m0_2.N(bundle, "PLACE", shareContent.c)
            m0_2.N(bundle, "PAGE", shareContent.d)
            m0_2.N(bundle, "REF", shareContent.e)
            bundle.putBoolean("DATA_FAILURES_FATAL", showFailuresOnly)
            val list: List<String>? = shareContent.b
            if (!m0_2.D(list)) {
                // The list is copied into a new ArrayList because putStringArrayList accepts only
                // ArrayList.
                bundle.putStringArrayList("FRIENDS", java.util.ArrayList(list!!))
            }
            shareContent.f?.let { hashtag ->
                m0_2.N(bundle, "HASHTAG", hashtag.a)
            }
            return bundle
        }


        /**
         * Builds the bundle for the concrete content type, and any type not matched below returns
         * null. Work inside each ha.a_2.b gate catches every Throwable and reports it through
         * ha.a_2.a, so those failures do not leave the gated block. JSONException thrown outside
         * the gates is rethrown as o_2 carrying the cause's message.
         */
        @JvmStatic
        fun createShareBundle(callId: UUID, shareContent: ShareContent<*, *>): Bundle? {
            o0_2.f(shareContent, "shareContent")
            o0_2.f(callId, "callId")
            if (shareContent is ShareLinkContent) {
                val shareLinkContent: ShareLinkContent = shareContent
                val createBaseBundle: Bundle = createBaseBundle(shareLinkContent, false)
                m0_2.N(createBaseBundle, "TITLE", shareLinkContent.h)
                m0_2.N(createBaseBundle, "DESCRIPTION", shareLinkContent.g)
                if (shareLinkContent.i != null) {
                    m0_2.N(createBaseBundle, "IMAGE", shareLinkContent.i.toString())
                }
                m0_2.N(createBaseBundle, "QUOTE", shareLinkContent.j)
                // MESSENGER_LINK and TARGET_DISPLAY both carry the content's own link URI, and
                // both are skipped when it is null.
                val uri: Uri? = shareLinkContent.a
                if (uri != null) {
                    m0_2.N(createBaseBundle, "MESSENGER_LINK", uri.toString())
                }
                if (uri != null) {
                    m0_2.N(createBaseBundle, "TARGET_DISPLAY", uri.toString())
                }
                return createBaseBundle
            } else if (shareContent is SharePhotoContent) {
                val sharePhotoContent: SharePhotoContent = shareContent
                val photoUrls = z_2.c(sharePhotoContent, callId)
                val createBaseBundle2: Bundle = createBaseBundle(sharePhotoContent, false)
                createBaseBundle2.putStringArrayList("PHOTOS", ArrayList<String>(photoUrls))
                return createBaseBundle2
            } else {
                var arrayList2: ArrayList<Bundle>? = null
                if (shareContent is ShareVideoContent) {
                    val shareVideoContent: ShareVideoContent = shareContent
                    var str: String? = null
                    // If the gate is skipped or the attachment step throws, str stays null and
                    // VIDEO is written with null.
                    if (!ha.a_2.b(z_2::class.java)) {
                        try {
                            if (shareVideoContent.j != null) {
                                val uri2: Uri = shareVideoContent.j.b_3
                                val attachment = f0_2.a_2(callId, null, uri2)
                                val attachments = ArrayList<f0_2.a_2>(1)
                                attachments.add(attachment)
                                f0_2.a(attachments)
                                str = attachment.a
                            }
                        } catch (th2: Throwable) {
                            ha.a_2.a(th2, z_2::class.java)
                        }
                    }
                    val bundle: Bundle =
                        createBaseBundle(shareVideoContent, false)
                    m0_2.N(bundle, "TITLE", shareVideoContent.h)
                    m0_2.N(bundle, "DESCRIPTION", shareVideoContent.g)
                    m0_2.N(bundle, "VIDEO", str)
                    return bundle
                } else if (shareContent is ShareOpenGraphContent) {
                    val shareOpenGraphContent: ShareOpenGraphContent = shareContent
                    try {
                        val l: JSONObject = z_2.l(
                            z_2.m(
                                callId,
                                shareOpenGraphContent
                            ), false
                        )
                        val createBaseBundle22: Bundle =
                            createBaseBundle(shareOpenGraphContent, false)
                        m0_2.N(
                            createBaseBundle22, "PREVIEW_PROPERTY_NAME",
                            z_2.b(shareOpenGraphContent.h).second as String
                        )
                        m0_2.N(
                            createBaseBundle22,
                            "ACTION_TYPE",
                            shareOpenGraphContent.g.a.getString("og:type")
                        )
                        m0_2.N(createBaseBundle22, "ACTION", l.toString())
                        return createBaseBundle22
                    } catch (e: JSONException) {
                        throw o_2("Unable to create a JSON Object from the provided ShareOpenGraphContent: " + e.message)
                    }
                } else if (shareContent is ShareMediaContent) {
                    val shareMediaContent: ShareMediaContent = shareContent
                    if (!ha.a_2.b(z_2::class.java)) {
                        try {
                            if (shareMediaContent.g != null) {
                                val arrayList2ForLambdaRun = ArrayList<f0_2.a_2>()
                                val c2 = b0_2(callId, arrayList2ForLambdaRun)
                                val list: List<ShareMedia<*, *>> = shareMediaContent.g
                                val mapped = m0_2.I(list, c2)
                                f0_2.a(arrayList2ForLambdaRun)
                                arrayList2 = mapped
                            }
                        } catch (th3: Throwable) {
                            ha.a_2.a(th3, z_2::class.java)
                        }
                    }
                    val createBaseBundle3: Bundle = createBaseBundle(shareMediaContent, false)
                    createBaseBundle3.putParcelableArrayList("MEDIA", ArrayList<Bundle>(arrayList2!!))
                    return createBaseBundle3
                } else if (shareContent is ShareCameraEffectContent) {
                    val shareCameraEffectContent: ShareCameraEffectContent = shareContent
                    var bundle2ForLambdaRun2: Bundle? = null
                    if (!ha.a_2.b(z_2::class.java)) {
                        try {
                            val textures: CameraEffectTextures? = shareCameraEffectContent.i
                            if (textures != null) {
                                val texturesBundle: BaseBundle = textures.a
                                val bundle2ForLambdaRun: Bundle = Bundle()
                                val arrayListForLambdas: ArrayList<f0_2.a_2?> =
                                    ArrayList<f0_2.a_2?>()
                                // Each texture value is read as a Bitmap or a Uri, with a Bitmap
                                // taking precedence. One entry is added per key in keySet order
                                // before the whole list is handed to f0_2.a.
                                for (str2 in texturesBundle.keySet()) {
                                    var bitmap: Bitmap? = null
                                    val obj: Any? = texturesBundle.get(str2)
                                    val uri3: Uri? = if (obj is Uri) obj else null
                                    val obj2: Any? = texturesBundle.get(str2)
                                    if (obj2 is Bitmap) {
                                        bitmap = obj2
                                    }
                                    var tmp1Statement: f0_2.a_2? = null
                                    if (!ha.a_2.b(z_2::class.java)) {
                                        try {
                                            if (bitmap != null) {
                                                tmp1Statement = f0_2.a_2(callId, bitmap, null)
                                            } else if (uri3 != null) {
                                                tmp1Statement = f0_2.a_2(callId, null, uri3)
                                            }
                                        } catch (th: Throwable) {
                                            ha.a_2.a(th, z_2::class.java)
                                        }
                                    }
                                    arrayListForLambdas.add(tmp1Statement)
                                    bundle2ForLambdaRun.putString(str2, tmp1Statement!!.a)
                                }
                                f0_2.a(arrayListForLambdas)
                                bundle2ForLambdaRun2 = bundle2ForLambdaRun
                            }
                        } catch (th4: Throwable) {
                            ha.a_2.a(th4, z_2::class.java)
                        }
                    }
                    val createBaseBundle4: Bundle =
                        createBaseBundle(shareCameraEffectContent, false)
                    m0_2.N(createBaseBundle4, "effect_id", shareCameraEffectContent.g)
                    // effect_textures is written only when the gated block finished, meaning
                    // textures existed and no step threw.
                    if (bundle2ForLambdaRun2 != null) {
                        createBaseBundle4.putBundle("effect_textures", bundle2ForLambdaRun2)
                    }
                    try {
                        val a2: JSONObject? =
                            com.facebook.share.internal.b.a(shareCameraEffectContent.h)
                        if (a2 != null) {
                            m0_2.N(
                                createBaseBundle4,
                                "effect_arguments",
                                a2.toString()
                            )
                        }
                        return createBaseBundle4
                    } catch (e2: JSONException) {
                        throw o_2("Unable to create a JSON Object from the provided CameraEffectArguments: " + e2.message)
                    }
                } else if (shareContent is ShareMessengerGenericTemplateContent) {
                    val shareMessengerGenericTemplateContent: ShareMessengerGenericTemplateContent =
                        shareContent
                    val createBaseBundle5: Bundle =
                        createBaseBundle(shareMessengerGenericTemplateContent, false)
                    try {
                        val pattern: Pattern = r_2.a
                        if (!ha.a_2.b(r_2::class.java)) {
                            try {
                                r_2.b(
                                    createBaseBundle5,
                                    shareMessengerGenericTemplateContent.i
                                )
                                m0_2.M(
                                    createBaseBundle5,
                                    "MESSENGER_PLATFORM_CONTENT",
                                    r_2.i(shareMessengerGenericTemplateContent)
                                )
                            } catch (th5: Throwable) {
                                ha.a_2.a(th5, r_2::class.java)
                            }
                        }
                    } catch (e3: JSONException) {
                        throw o_2("Unable to create a JSON Object from the provided ShareMessengerGenericTemplateContent: " + e3.message)
                    }
                    return createBaseBundle5
                } else if (shareContent is ShareMessengerOpenGraphMusicTemplateContent) {
                    val shareMessengerOpenGraphMusicTemplateContent: ShareMessengerOpenGraphMusicTemplateContent =
                        shareContent
                    val createBaseBundle6: Bundle =
                        createBaseBundle(shareMessengerOpenGraphMusicTemplateContent, false)
                    try {
                        r_2.d(
                            createBaseBundle6,
                            shareMessengerOpenGraphMusicTemplateContent
                        )
                        return createBaseBundle6
                    } catch (e4: JSONException) {
                        throw o_2("Unable to create a JSON Object from the provided ShareMessengerOpenGraphMusicTemplateContent: " + e4.message)
                    }
                } else if (shareContent is ShareMessengerMediaTemplateContent) {
                    val shareMessengerMediaTemplateContent: ShareMessengerMediaTemplateContent =
                        shareContent
                    val createBaseBundle7: Bundle =
                        createBaseBundle(shareMessengerMediaTemplateContent, false)
                    try {
                        val pattern2: Pattern = r_2.a
                        if (!ha.a_2.b(r_2::class.java)) {
                            try {
                                r_2.c(
                                    createBaseBundle7,
                                    shareMessengerMediaTemplateContent
                                )
                                m0_2.M(
                                    createBaseBundle7,
                                    "MESSENGER_PLATFORM_CONTENT",
                                    r_2.k(shareMessengerMediaTemplateContent)
                                )
                            } catch (th6: Throwable) {
                                ha.a_2.a(th6, r_2::class.java)
                            }
                        }
                    } catch (e5: JSONException) {
                        throw o_2("Unable to create a JSON Object from the provided ShareMessengerMediaTemplateContent: " + e5.message)
                    }
                    return createBaseBundle7
                } else if (shareContent !is ShareStoryContent) {
                    return null
                } else {
                    val shareStoryContent: ShareStoryContent = shareContent
                    var bundle3: Bundle? = null
                    if (!ha.a_2.b(z_2::class.java)) {
                        try {
                            if (shareStoryContent.g != null) {
                                val mediaAttachments = ArrayList<f0_2.a_2>()
                                val mediaBundles = m0_2.I(
                                    java.util.Arrays.asList(shareStoryContent.g),
                                    x_2(
                                        callId,
                                        mediaAttachments
                                    )
                                )
                                f0_2.a(mediaAttachments)
                                // Only the first mapped bundle becomes bg_asset, because the
                                // mapped list wraps the single story medium.
                                bundle3 = mediaBundles[0]
                            }
                        } catch (th7: Throwable) {
                            ha.a_2.a(th7, z_2::class.java)
                        }
                    }
                    var bundle4: Bundle? = null
                    if (!ha.a_2.b(z_2::class.java)) {
                        try {
                            bundle4 = if (shareStoryContent.h != null) {
                                val photoAttachments = ArrayList<f0_2.a_2>()
                                for (photo in Collections.singletonList<SharePhoto>(shareStoryContent.h)) {
                                    val attachment: f0_2.a_2? = z_2.a(callId, photo)
                                    if (attachment != null) {
                                        photoAttachments.add(attachment)
                                    }
                                }
                                val attachments: ArrayList<f0_2.a_2>? =
                                    if (photoAttachments.size == 0) null else photoAttachments
                                val arrayList3: ArrayList<Bundle>? =
                                    if (attachments == null) {
                                        null
                                    } else {
                                        val bundleArrayList =
                                            ArrayList<Bundle>()
                                        for (attachment in attachments) {
                                            val bundle5 = Bundle()
                                            bundle5.putString("uri", attachment.a)
                                            val d2: String? =
                                                z_2.d(
                                                    attachment.g
                                                )
                                            if (d2 != null) {
                                                m0_2.N(bundle5, "extension", d2)
                                            }
                                            bundleArrayList.add(
                                                bundle5
                                            )
                                        }
                                        if (bundleArrayList.size == 0) {
                                            null
                                        } else {
                                            bundleArrayList
                                        }
                                    }
                                f0_2.a(attachments)
                                arrayList3!![0]
                            } else {
                                null
                            }
                        } catch (th8: Throwable) {
                            ha.a_2.a(th8, z_2::class.java)
                        }
                    }
                    val createBaseBundle8: Bundle = createBaseBundle(shareStoryContent, false)
                    if (bundle3 != null) {
                        createBaseBundle8.putParcelable("bg_asset", bundle3)
                    }
                    if (bundle4 != null) {
                        createBaseBundle8.putParcelable("interactive_asset_uri", bundle4)
                    }
                    var list2: List<String>? = null
                    val colors: List<String>? = shareStoryContent.i
                    if (colors != null) {
                        // The colours are copied again into an ArrayList below, because
                        // putStringArrayList needs an ArrayList.
                        list2 = java.util.Collections.unmodifiableList<String>(colors)
                    }
                    if (!m0_2.D(list2)) {
                        createBaseBundle8.putStringArrayList(
                            "top_background_color_list",
                            java.util.ArrayList<String>(list2!!)
                        )
                    }
                    m0_2.N(createBaseBundle8, "content_url", shareStoryContent.j)
                    return createBaseBundle8
                }
            }
        }
    }

    /**
     * level must not be null. A null level is not equal to Level.OFF, so it reaches level!! and
     * throws NullPointerException. Messages at OFF are dropped.
     */
    override fun b(level: Level?, msg: String?) {
        if (level != Level.OFF) {
            Log.println(toAndroidLogPriority(level!!), "EventBus", msg)
        }
    }

    /**
     * The level rule is the same as in b. The stack trace goes on its own line after msg, and a
     * null thrown contributes an empty string, leaving msg followed by a newline.
     */
    override fun a(level: Level?, msg: String?, thrown: Throwable?) {
        if (level != Level.OFF) {
            Log.println(toAndroidLogPriority(level!!), "EventBus", StringBuilder().apply {
                append(msg)
                append("\n")
                append(Log.getStackTraceString(thrown))
            }.toString())
        }
    }

    /**
     * Null entries, and entries whose c is not a CalendarHistoryBean, are ignored.
     */
    override fun f(entry: Entry?) {
        if (entry != null) {
            (entry.c as? CalendarHistoryBean)?.let { info ->
                dm.c.b().g(CaledarDateSelectEvent(info.releasedDate))
            }
        }
    }

    // Dispatches woven AOP calls to the target method selected by kind.
    override fun i(o: Any?, os: Array<Any?>) {
        // Every kind other than 2 and 4 falls to the comment branch, so a new kind needs its own
        // branch before else. o must be of the cast type, and os must hold at least one element.
        // Kind 2 ignores o.
        when (kind) {
            2 -> PageJumpUtil.`startLinkEmail$$65faec3c2f78dbd160699bf718502377$$AndroidAOP`(sa.b.a(os[0]))
            4 -> (o as TradeAccountH5Activity)
                .`requestCameraPermission$$acc2b6e607e35573fedbc021d762001c$$AndroidAOP`(os[0] as PermissionRequest)
            else -> (o as ImpSeldeNoPresenter)
                .`v2pClickReplay$$a40485900e678fa108a43163fd47a8a4$$AndroidAOP`(os[0] as MessageCommentBean)
        }
    }
}
