/*
 * Bundles three roles behind one class: a picker item source, a number formatter that scales
 * values to thousands, millions or billions with a short suffix, and an AOP interceptor whose kind
 * selects which woven method receives the call. parseLong and formatDouble use the same thresholds
 * on the same input, so the divisor and the suffix always agree. The companion holds standalone
 * helpers for big-endian ByteBuffer access, bounds checks, quiet closing, length-prefixed strings,
 * Android sharing and Gson conversion of a ReturnModel body.
 */
package app.util2

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import ct4.common.R
import ct4.common.net.ReturnModel
import com.evretra.bls.uilib.widget.share.ShareBean
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.collectnewslist.presenter.ImpCollectNewsListPresenter
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.news.vipbottomcalendar.presenter.ImpVipBottomCalendarPresenter
import com.evretra.bls.uilib.utils.banner.BannerBean
import com.evretra.bls.uilib.widget.share.DownShare
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.evretra.bls.video.videomain.presenter.ImpVideoMainPresenter
import com.github.ihsg.patternlocker.CellBean
import json.JsonHelper
import java.io.Closeable
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.abs
import org.zeromq.ZMQ
import config.Constants
import aop.args.AopArgs
import aop.AopInterceptor
import picker.ItemProvider
import app.format2.FormatUtils
import app.format2.ValueFormatter
import aop.advice2.AppUtils as NumberFormats

class AppUtils(val kind: Int) : AopInterceptor, ItemProvider, ValueFormatter {
    /**
     * The value read here is discarded. (prepare and release were a library's lifecycle hooks,
     * which the library now provides itself.)
     */
    fun prepare() { Constants.flag }

    fun release() { }

    /**
     * The picker offers 60 items, and getItem labels each one with its index as decimal text, so
     * index 7 gives "7".
     */
    override val maxCount: Int
        get() = 60

    override fun getItem(index: Int): String {
        return index.toString()
    }

    override fun formatLong(value: Long): String {
        val v = value.toDouble()
        // Worked: 999 gives scale 1 and "999"; 2500 gives 2500/1000 with one decimal plus "rb";
        // 25000 uses no decimals; anything at the million scale or above returns the fixed "1jt+".
        // Negative values always take one decimal, since they are below 10000.
        val u = parseLong(v)
        return when (u) {
            1L -> value.toString() + formatDouble(v)
            1000L -> "${(FormatUtils.formatPlain(v / u, if (value < 10000) 1 else 0))}${formatDouble(v)}"
            else -> "1jt+"
        }
    }

    override fun formatPrice(value: Double): String {
        return formatRange(value, value)
    }

    override fun formatRange(minValue: Double, maxValue: Double): String {
        val base = parseLong(minValue)
        // The scale comes from minValue but divides maxValue, so a range is shown in the unit of
        // its lower end with three decimals; formatPrice passes the same value twice.
        return FormatUtils.formatPlain(maxValue / base, 3)
    }

    override fun parseLong(value: Double): Long {
        // The integer text of the absolute value picks the divisor: below 1000 gives 1, below a
        // million gives 1000, below a billion gives a million, otherwise a billion.
        val result = java.lang.Long.parseLong(NumberFormats.createIntegerFormat().format(abs(value)))
        return if (result < 1000L) 1L
        else if (result < 1000000L) 1000L
        else if (result < 1000000000L) 1000000L
        else 1000000000L
    }

    override fun formatDouble(value: Double): String {
        val result = java.lang.Long.parseLong(NumberFormats.createIntegerFormat().format(abs(value)))
        // Uses the same thresholds as parseLong and returns the matching suffix, empty below 1000.
        return if (result < 1000L) ""
        else if (result < 1000000L) "rb"
        else if (result < 1000000000L) "jt"
        else "m"
    }

    // Runs the original method bodies that AndroidAOP moved out of the woven methods.
    override fun invoke(target: Any?, args: Array<Any?>) {
        when (kind) {
            // Each branch casts target and args to the types its woven method expects, so a kind
            // paired with the wrong target fails with ClassCastException.
            0 -> {
                val presenter = target as ImpCollectNewsListPresenter
                presenter.`v2pOnClickItem$$f8dfb03f611d633e30139b658927addb$$AndroidAOP`(AopArgs.unwrapArg(args[0]))
            }
            4 -> {
                val presenter = target as ImpVideoReplayPresenter
                presenter.v2pClickBottomComment()
            }
            5 -> {
                val activity = target as CalendarDetailActivity
                val share = args[0] as com.evretra.bls.uilib.widget.share.ShareBean
                activity.`v2pShowShareImageDialog$$868a388ec3bffc71eec352379e4d75f1$$AndroidAOP`(share)
            }
            9 -> {
                val presenter = target as ImpVideoMainPresenter
                val data = args[0] as BannerBean
                presenter.v2pOnCycleClick(data)
            }
            12 -> {
                val detail = AopArgs.unwrapDetail(args[0])
                WhetherShowLinkHelper.`toOfficialDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP`(detail)
            }
            13 -> {
                val presenter = target as ImpVipBottomCalendarPresenter
                val calendarDataBean = args[0] as CalendarDataBean
                presenter.v2pOnClickRemind(calendarDataBean)
            }
            else -> {
                // Every kind not listed above, such as 1 or 2, expects a DownShare target with a
                // Context and then a ShareBean in args.
                val downShare = target as DownShare
                val context = args[0] as Context
                val share = args[1] as com.evretra.bls.uilib.widget.share.ShareBean
                downShare.`shareData$$71a4fcf5ebca1caf8728641a89316e41$$AndroidAOP`(context, share)
            }
        }
    }

    companion object {
        fun bytesRegionEquals(aOffset: Int, a: ByteArray, bOffset: Int, b: ByteArray, count: Int): Boolean {
            // Compares count bytes pairwise and returns true when count is 0; an index past either
            // array ends in ArrayIndexOutOfBoundsException.
            for (i in 0 until count) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        fun createLockCells(patternWidth: Int, patternHeight: Int): ArrayList<CellBean> {
            val result = ArrayList<CellBean>()
            // The pattern is divided into eighths, and cells sit at 1, 4 and 7 eighths along each
            // axis in row-major order; a width of 800 gives lefts of 100, 400 and 700.
            val cellWidth = patternWidth / 8f
            val cellHeight = patternHeight / 8f

            var index = 0
            for (i in 0..8) {
                val x = i % 3
                val y = i / 3
                val left = (x * 3 + 1) * cellWidth
                val top = (y * 3 + 1) * cellHeight
                result.add(CellBean(index++, x, y, left, top, cellWidth))
            }
            return result
        }

        fun checkBounds(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount gives a negative result if either one is negative.
            // Comparing size - offset avoids the overflow that offset + byteCount could cause.
            // Size 10, offset 8 and byteCount 3 throw because 2 < 3.
            if (offset.or(byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        fun checkRadix(radix: Int) {
            require(radix in (2..36)) { "radix $radix was not in valid range ${2..36}" }
        }

        fun closeQuietly(closeable: Closeable?, cause: Throwable?) {
            closeable?.apply {
                // With no pending cause, a close failure propagates; otherwise it is attached as
                // suppressed so the original exception stays primary. A null closeable is ignored.
                if (cause == null) {
                    close()
                } else {
                    try {
                        close()
                    } catch (e: Throwable) {
                        cause.addSuppressed(e)
                    }
                }
            }
        }

        fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean {
            // The final comparison also matches letters whose upper-case forms differ but whose
            // lower-cased upper-case forms are equal.
            return if (a == b) true
            else if (!ignoreCase) false
            else a.uppercaseChar() == b.uppercaseChar() || a.uppercaseChar().lowercaseChar() == b.uppercaseChar().lowercaseChar()
        }

        fun Char.isBlankChar(): Boolean {
            // isSpaceChar also covers Unicode space separators such as the no-break space, which
            // isWhitespace excludes.
            return Character.isWhitespace(this) || Character.isSpaceChar(this)
        }

        fun readInt(buf: ByteBuffer, offset: Int): Int {
            // Absolute big-endian read that leaves the buffer position unchanged; toUByte stops
            // negative bytes from sign-extending into the high bits. Bytes 00 00 01 02 give 258,
            // and readLong uses the same layout over eight bytes.
            return (buf[offset].toUByte().toInt() shl 24) or (buf[offset + 1].toUByte().toInt() shl 16) or (buf[offset + 2].toUByte().toInt() shl 8) or buf[offset + 3].toUByte().toInt()
        }

        fun readLong(buf: ByteBuffer, offset: Int): Long {
            return (buf[offset].toUByte().toLong() shl 56) or (buf[offset + 1].toUByte().toLong() shl 48) or (buf[offset + 2].toUByte().toLong() shl 40) or (buf[offset + 3].toUByte().toLong() shl 32) or (buf[offset + 4].toUByte().toLong() shl 24) or (buf[offset + 5].toUByte().toLong() shl 16) or (buf[offset + 6].toUByte().toLong() shl 8) or buf[offset + 7].toUByte().toLong()
        }

        fun writeInt(buf: ByteBuffer, num: Int) {
            buf.apply {
                // Relative puts write the most significant byte first and advance the position by
                // four (eight in writeLong), the layout readInt and readLong read back.
                put((num ushr 24 and 255).toByte())
                put((num ushr 16 and 255).toByte())
                put((num ushr 8 and 255).toByte())
                put((num and 255).toByte())
            }
        }

        fun writeLong(buf: ByteBuffer, num: Long) {
            buf.apply {
                put((num ushr 56 and 255).toByte())
                put((num ushr 48 and 255).toByte())
                put((num ushr 40 and 255).toByte())
                put((num ushr 32 and 255).toByte())
                put((num ushr 24 and 255).toByte())
                put((num ushr 16 and 255).toByte())
                put((num ushr 8 and 255).toByte())
                put((num and 255).toByte())
            }
        }

        fun writeString(buf: ByteBuffer, str: String): Int {
            val strCharset = str.toByteArray(ZMQ.CHARSET)
            val strLen = strCharset.size
            // The limit applies to encoded bytes, not characters, because the length must fit in
            // the single prefix byte. "abc" writes 03 and then its three bytes, and the call
            // returns 4.
            require(strLen < 256) { "String must be strictly smaller than 256 characters" }
            buf.apply {
                put((strLen and 255).toByte())
                put(strCharset)
            }
            return (strLen + 1)
        }

        fun shareContent(context: Context, shareBean: ShareBean) {
            if (shareBean.isImgShare) {
                val shareImagePath = shareBean.imagePath
                val imgUri = FileProvider.getUriForFile(context, "com.app.ct4.fileprovider", File(shareImagePath))
                val share = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, imgUri)
                }
                val shareIntent = Intent.createChooser(share, context.getString(R.string.common_share)).apply {
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
                    // activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(shareIntent)
            } else {
                val sb = StringBuilder()

                shareBean.title?.apply {
                    if (isNotEmpty()) {
                        sb.append(this)
                    }
                }

                shareBean.content?.apply {
                    // Content is skipped when it equals the title, so the same text is not shared
                    // twice.
                    if (shareBean.title != this) {
                        if (isNotEmpty()) {
                            sb.append("\n")
                            sb.append(this)
                        }
                    }
                }

                // The link always ends the text: title "A", content "B" and link L give "A\nB\nL",
                // and an empty title leaves a leading line break.
                sb.append("\n").append(shareBean.linkUrl)
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, sb.toString())
                }.also {
                    val shareIntent = Intent.createChooser(it, context.getString(R.string.common_share))
                    context.startActivity(shareIntent)
                }
            }
        }

        fun toModelWithBody(data: ReturnModel<*>?, clz: Class<*>): ReturnModel<*> {
            // A null or unsuccessful response keeps code (0 when null), message and subCode but
            // carries no body.
            return if (null == data || !data.completeSuccess) {
                ReturnModel<ArrayList<Any>>(
                    data?.code ?: 0,
                    data?.message,
                    data?.subCode
                )
            } else {
                // bodyMessage must be a String of JSON; Gson parses it into clz, and the result is
                // wrapped with the original code, message and subCode.
                val model: ReturnModel<*>?
                JsonHelper.Gson2.fromJson(data.bodyMessage as String, clz).apply {
                    model = ReturnModel(data.code, data.message, data.subCode, this)
                }
                model!!
            }
        }
    }
}
