/*
 * Combines a wheel adapter, an AOP interceptor and a number formatter in one class, and keeps
 * static helpers in its companion. Instance formatting goes through parseLong, which maps a
 * number's rounded absolute value to a power of 1000. formatLong, formatRange and formatPrice
 * divide by that power, and formatDouble supplies the matching K, M or B suffix. The companion
 * holds helpers for the Salsa20 core over little-endian words, MD5 hex digests, image header
 * sniffing, duration and percent text, large amounts with units, and a market data request. Its
 * only mutable state is three flags.
 */
package app.support2

import app.callback.LanguageUtils
import aop.advice2.AppUtils
import aop.args.AopArgs
import aop.AopInterceptor
import app.format2.FormatUtils
import app.format2.PercentFormatter
import app.format2.ValueFormatter
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.uilib.R.string
import com.evretra.bls.uilib.utils.NumberFormatUtils
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.evretra.bls.video.videomain.entity.VideoMainBean
import com.evretra.bls.video.videomain.presenter.ImpVideoMainPresenter
import com.evretra.commonlib.net.BlsCallBack
import com.galvenia.common.utils.HexUtils
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import kotlinx.coroutines.yield
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.concurrent.TaskQueue
import wheel.WheelItemAdapter
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigDecimal
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * kind is fixed at construction and picks the method that invoke forwards to. The formatting and
 * wheel methods ignore it.
 */
class NumberFormatter(@JvmField val kind: Int) : WheelItemAdapter, AopInterceptor, ValueFormatter {

    /**
     * Casts joinPoint to the type that matches kind and calls its method with args unpacked. Kind
     * 4 takes a CommentBean and an int, kind 7 a long, and every other kind a VideoMainBean. A
     * target or argument of another type fails the cast with ClassCastException.
     */
    override fun invoke(joinPoint: Any?, args: Array<Any?>) {

        when (kind) {
            4 ->
                (joinPoint as ImpVideoReplayPresenter).v2pClickCommentList(
                    args!![0] as CommentBean,
                    AopArgs.unboxInt(args[1])
                )

            7 ->
                (joinPoint as CalendarDetailActivity).`p2vOpenEndTimeDialog$$e3b37406aa205ba1a6cb6fd6301743d4$$AndroidAOP`(
                    AopArgs.unboxLong(args!![0])
                )

            else ->
                (joinPoint as ImpVideoMainPresenter).v2pOnClickGetMore(
                    args!![0] as VideoMainBean
                )
        }
    }

    /**
     * With getItem, the wheel shows the labels 0 through 23.
     */
    override fun getItemCount(): Int {
        return 24
    }

    override fun getItem(position: Int): String {
        return position.toString()
    }

    /**
     * Only absolute values under 1,000,000 get a scaled number. Below 1000, num is printed raw
     * with an empty suffix. From 1000, the value is divided by 1000, with one decimal while num is
     * under 10000 and none above that. For example, 1500 gives formatPlain(1.5, 1) then K, and
     * 25000 gives formatPlain(25.0, 0) then K. Negative num always takes the one-decimal path, and
     * anything in the million bucket or above returns 1M+.
     */
    override fun formatLong(num: Long): String {
        val value = num.toDouble()
        val baseSize = parseLong(value)
        return if (baseSize == 1L) {
            "${num}${formatDouble(value)}"
        } else if (baseSize == 1000L) {
            "${FormatUtils.formatPlain(value / baseSize, if (num < 10000L) 1 else 0)}${formatDouble(value)}"
        } else {
            "1M+"
        }
    }

    /**
     * num1 only chooses the divisor through parseLong; num2 is the value scaled, to three
     * decimals, with no suffix.
     */
    override fun formatRange(num1: Double, num2: Double): String {
        return FormatUtils.formatPlain(num2 / parseLong(num1), 3)
    }

    /**
     * AppUtils' formatter rounds the absolute value to an integer, which is then mapped to the
     * largest power of 1000 not above it, capped at 1,000,000,000; for example, 2,500,000 maps to
     * 1,000,000.
     */
    override fun parseLong(num: Double): Long {
        val intNum = AppUtils.createIntegerFormat().format(Math.abs(num)).toLong()
        return when {
            intNum < 1000L -> 1L
            intNum < 1000_000L -> 1000L
            intNum < 1000_000_000L -> 1000_000L
            else -> 1000_000_000L
        }
    }


    /**
     * Uses the same rounding and thresholds as parseLong, so the suffix matches its divisor: 999
     * gets none, 1000 gets K, 1,000,000 gets M, and 1,000,000,000 or more gets B.
     */
    override fun formatDouble(num: Double): String {
        return when (AppUtils.createIntegerFormat().format(Math.abs(num)).toLong()) {
            in 0 until 1000L -> ""
            in 1000 until 1000_000L -> "K"
            in 1000_000 until 1000_000_000L -> "M"
            else -> "B"
        }
    }


    /**
     * Scales num by its own bucket, so 2,500,000 becomes formatPlain(2.5, 3) with no suffix.
     */
    override fun formatPrice(num: Double): String {
        return formatRange(num, num)
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by reads on other threads; the two logging
         * flags below are plain fields without that guarantee.
         */
        @JvmField
        @Volatile
        var ready: Boolean = false

        @JvmField
        var fineLogging: Boolean = false

        @JvmField
        var verboseLogging: Boolean = false

        /**
         * %-22s left-aligns s in a 22-character field, so task names line up in the FINE-level
         * lines of TaskRunner's logger.
         */
        @JvmStatic
        fun logFine(task: Task, queue: TaskQueue, s: String) {
            TaskRunner.logger.fine("$queue ${String.format("%-22s", s)}: ${task.name}")
        }

        /**
         * Suspending wrapper around the coroutine yield, callable only from a coroutine; it checks
         * for cancellation and lets other coroutines on the dispatcher run.
         */
        @JvmStatic
        suspend fun yieldNow() {
            yield()
        }

        /**
         * Accepts 1 and above; zero or a negative level throws IllegalArgumentException naming the
         * value.
         */
        @JvmStatic
        fun requirePositiveParallelism(parallelism: Int) {
            if (parallelism < 1) {
                throw IllegalArgumentException("Expected positive parallelism level, but got $parallelism")
            }
        }

        /**
         * Salsa20 核心运算（20轮），结果写入 xOut
         */
        @JvmStatic
        fun salsa20Core(xOut: ByteArray, xIn: ByteArray, kIn: ByteArray, cIn: ByteArray) {

            // cIn fills the diagonal words 0, 5, 10 and 15, the first 16 bytes of kIn fill words
            // 1-4 and its last 16 fill words 11-14, and xIn fills words 6-9. kIn needs 32 bytes,
            // xIn and cIn need 16, and xOut needs 64, or indexing goes out of bounds.
            var x0 = readLeInt(cIn, 0)
            var x1 = readLeInt(kIn, 0)
            var x2 = readLeInt(kIn, 4)
            var x3 = readLeInt(kIn, 8)
            var x4 = readLeInt(kIn, 12)
            var x5 = readLeInt(cIn, 4)
            var x6 = readLeInt(xIn, 0)
            var x7 = readLeInt(xIn, 4)
            var x8 = readLeInt(xIn, 8)
            var x9 = readLeInt(xIn, 12)
            var x10 = readLeInt(cIn, 8)
            var x11 = readLeInt(kIn, 16)
            var x12 = readLeInt(kIn, 20)
            var x13 = readLeInt(kIn, 24)
            var x14 = readLeInt(kIn, 28)
            var x15 = readLeInt(cIn, 12)

            // Copies of the starting state that are added back after the rounds; that feed-forward
            // keeps the output from being run back to the input.
            val j0 = x0
            val j1 = x1
            val j2 = x2
            val j3 = x3
            val j4 = x4
            val j5 = x5
            val j6 = x6
            val j7 = x7
            val j8 = x8
            val j9 = x9
            val j10 = x10
            val j11 = x11
            val j12 = x12
            val j13 = x13
            val j14 = x14
            val j15 = x15

            // Each pass does a column round and a row round, so counting down by 2 from 20 gives
            // ten passes and twenty rounds.
            var i = 20
            // Each group of four lines is a quarter-round: add two words, rotate by 7, 9, 13 or
            // 18, and XOR the result into a third word. Int addition wraps modulo 2^32, and toInt
            // takes the 32 bits back from rotateLeft's Long.
            while (i > 0) {

                // 列变换
                x4 = x4 xor rotateLeft(x0 + x12, 7).toInt()
                x8 = x8 xor rotateLeft(x4 + x0, 9).toInt()
                x12 = x12 xor rotateLeft(x8 + x4, 13).toInt()
                x0 = x0 xor rotateLeft(x12 + x8, 18).toInt()
                x9 = x9 xor rotateLeft(x5 + x1, 7).toInt()
                x13 = x13 xor rotateLeft(x9 + x5, 9).toInt()
                x1 = x1 xor rotateLeft(x13 + x9, 13).toInt()
                x5 = x5 xor rotateLeft(x1 + x13, 18).toInt()
                x14 = x14 xor rotateLeft(x10 + x6, 7).toInt()
                x2 = x2 xor rotateLeft(x14 + x10, 9).toInt()
                x6 = x6 xor rotateLeft(x2 + x14, 13).toInt()
                x10 = x10 xor rotateLeft(x6 + x2, 18).toInt()
                x3 = x3 xor rotateLeft(x15 + x11, 7).toInt()
                x7 = x7 xor rotateLeft(x3 + x15, 9).toInt()
                x11 = x11 xor rotateLeft(x7 + x3, 13).toInt()
                x15 = x15 xor rotateLeft(x11 + x7, 18).toInt()

                // 行变换
                x1 = x1 xor rotateLeft(x0 + x3, 7).toInt()
                x2 = x2 xor rotateLeft(x1 + x0, 9).toInt()
                x3 = x3 xor rotateLeft(x2 + x1, 13).toInt()
                x0 = x0 xor rotateLeft(x3 + x2, 18).toInt()
                x6 = x6 xor rotateLeft(x5 + x4, 7).toInt()
                x7 = x7 xor rotateLeft(x6 + x5, 9).toInt()
                x4 = x4 xor rotateLeft(x7 + x6, 13).toInt()
                x5 = x5 xor rotateLeft(x4 + x7, 18).toInt()
                x11 = x11 xor rotateLeft(x10 + x9, 7).toInt()
                x8 = x8 xor rotateLeft(x11 + x10, 9).toInt()
                x9 = x9 xor rotateLeft(x8 + x11, 13).toInt()
                x10 = x10 xor rotateLeft(x9 + x8, 18).toInt()
                x12 = x12 xor rotateLeft(x15 + x14, 7).toInt()
                x13 = x13 xor rotateLeft(x12 + x15, 9).toInt()
                x14 = x14 xor rotateLeft(x13 + x12, 13).toInt()
                x15 = x15 xor rotateLeft(x14 + x13, 18).toInt()
                i -= 2
            }
            // Output word n is the final word plus its starting copy, written little-endian at
            // byte 4n.
            writeLeInt(xOut, 0, x0 + j0)
            writeLeInt(xOut, 4, x1 + j1)
            writeLeInt(xOut, 8, x2 + j2)
            writeLeInt(xOut, 12, x3 + j3)
            writeLeInt(xOut, 16, x4 + j4)
            writeLeInt(xOut, 20, x5 + j5)
            writeLeInt(xOut, 24, x6 + j6)
            writeLeInt(xOut, 28, x7 + j7)
            writeLeInt(xOut, 32, x8 + j8)
            writeLeInt(xOut, 36, x9 + j9)
            writeLeInt(xOut, 40, x10 + j10)
            writeLeInt(xOut, 44, x11 + j11)
            writeLeInt(xOut, 48, x12 + j12)
            writeLeInt(xOut, 52, x13 + j13)
            writeLeInt(xOut, 56, x14 + j14)
            writeLeInt(xOut, 60, x15 + j15)
        }


        /**
         * 去掉小数末尾多余的0，全为0时去掉小数点；非数字原样返回
         * @param data String
         * @return String
         */
        @JvmStatic
        fun stripTrailingZeros(data: String): String {

            try {
                val value = data.toDouble()
                // Every zero spelling, such as "0.000" or "-0.0", collapses to "0" because -0.0 ==
                // 0.0 is true.
                if (value == 0.0) return "0"

                // Only strings with a dot are trimmed, so "100" keeps its zeros.
                val dot = data.indexOf(".")
                if (dot != -1) {
                    val cs = data.toCharArray()
                    val len = cs.size
                    var index = -1
                    var i = len - 1
                    // Finds the last character that is not '0'. The dot itself qualifies, so index
                    // is never below dot.
                    while (i >= 0) {
                        if (cs[i] != '0') {
                            index = i
                            break
                        }
                        --i
                    }

                    // When index is len - 1 there are no trailing zeros and data is kept.
                    // Otherwise "12.500" cuts after the 5 to give "12.5", and for "12.000" index
                    // lands on the dot, so the cut before it gives "12".
                    if (index != len - 1) {
                        return if (dot == index) {
                            data.substring(0, dot)
                        } else {
                            data.substring(0, index + 1)
                        }
                    }
                }
            } catch (e: Exception) {


            }
            return data
        }


        /**
         * 格式化纳秒耗时，四舍五入到 µs / ms / s，右对齐到6个字符
         *
         * @return 格式化后的字符串
         */
        @JvmStatic
        fun formatDuration(ns: Long): String {
            // Integer division truncates toward zero, so adding half a unit, or subtracting it for
            // negatives, rounds half away from zero. Each threshold sits 500 below a unit
            // boundary, so a value that would round to 1000 moves up a unit: 999,499 ns gives 999
            // µs, but 999,500 ns gives 1 ms. Zero gives 0 µs. The seconds label carries a trailing
            // space so that every unit is two characters wide before %6s right-aligns; for
            // example, 1,500,000 ns gives "  2 ms".
            return if (ns <= -999500000L) {
                String.format("%6s", "${(ns - 500000000) / 1000000000L} s ")
            } else if (ns <= -999500L) {
                String.format("%6s", "${(ns - 500000) / 1000000L} ms")
            } else if (ns <= 0) {
                String.format("%6s", "${(ns - 500) / 1000L} µs")
            } else if (ns < 999500L) {
                String.format("%6s", "${(ns + 500) / 1000L} µs")
            } else if (ns < 999500000L) {
                String.format("%6s", "${(ns + 500000) / 1000000L} ms")
            } else {
                String.format("%6s", "${(ns + 500000000) / 1000000000L} s ")
            }
        }



        /**
         * 请求大盘
         *
         * @param mainType        大盘分类
         */
        @JvmStatic
        fun requestMarketData(
            startTimeStamp: Long,
            endTimeStamp: Long,
            id: String,
            mainType: String,
            listener: BlsCallBack
        ) {
            val param = HttpRequestParam(AppConfigHolder.getInstance().appConfig.apiUrls.marketDataUrl, 2)
            // Both timestamps are sent together once either is positive, so one may go out as 0;
            // if neither is positive, no range is sent.
            if (startTimeStamp > 0 || endTimeStamp > 0) {
                param.addQuery("startTimestamp", "" + startTimeStamp)
                param.addQuery("endTimestamp", "" + endTimeStamp)
            }
            param.addQuery("stockId", id)
            param.addQuery("mainType", mainType)
            // stockId and mainType are always added, and the response reaches listener through
            // RequestUtils.
            RequestUtils.sendRequest(param, null, listener)
        }


        /**
         * 检测图片类型
         * @param imagePath
         * @return 0:非gif/webp; 1:gif; 2:动画webp; 3:非动画webp
         */
        @JvmStatic
        fun detectImageType(imagePath: File): Int {
            var imageType = 0// 00:非gif/webp
            var fis: FileInputStream? = null

            try {

                // A missing file throws FileNotFoundException, an IOException, which is caught
                // below and leaves the result at 0.
                fis = FileInputStream(imagePath)

                // 21 bytes are enough to reach index 20, the byte that holds the animation bit.
                val header = ByteArray(21)

                // An empty file returns -1, which fails every length check and leaves the type at
                // 0.
                val fileLength = fis.read(header)// 不足21会被赋值默认值

                // Three matching leading bytes are enough for type 1.
                val headerCode3 = fileLength >= 3 && header[0].toInt() == 0x47 && header[1].toInt() == 0x49 && header[2].toInt() == 0x46

                if (headerCode3) {

                    imageType = 0x01// 01:gif

                } else if (fileLength >= 12) {

                    // The test requires bytes 0-3 and 8-11 to match; bytes 4-7 are not checked.
                    val headerCode12 = header[0].toInt() == 82 && header[1].toInt() == 73 && header[2].toInt() == 70
                    val headerCode_ = header[3].toInt() == 70 && header[8].toInt() == 87 && header[9].toInt() == 69 && header[10].toInt() == 66 && header[11].toInt() == 80

                    if (headerCode12 && headerCode_) {

                        // fileLength >= 21 makes sure byte 20, whose 0x02 bit marks animation, was
                        // actually read.
                        val headerCode_x = fileLength >= 21 && header[12].toInt() == 86 && header[13].toInt() == 80 && header[14].toInt() == 56 && header[15].toInt() == 88

                        // A file that matches the 12-byte test but not bytes 12-15, or is shorter
                        // than 21 bytes, counts as type 3.
                        val isAnimation = headerCode_x && header[20].toInt().and(0x02) != 0

                        imageType = if (isAnimation) 0x02 else 0x03// 02:动画的webp; 03:非动画webp

                    }
                }

                // Closed here on success and again in finally, which also covers the exception
                // path; a second close on a FileInputStream has no effect.
                fis.close()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fis?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }

            return imageType
        }


        @JvmStatic
        fun md5(string: String?): String {
          // Null or empty input returns an empty string without hashing.
          if (string==null||string.isEmpty()){
            return ""
          }

          var digest: ByteArray? = null
          // toByteArray defaults to UTF-8, so the UTF-8 bytes are hashed; the size check always
          // passes after the empty check.
          val bytes = string.toByteArray()
          if (bytes.isNotEmpty()){
            try {
              val md5: MessageDigest = MessageDigest.getInstance("MD5")
              md5.update(bytes)
              digest = md5.digest()
            } catch (e: NoSuchAlgorithmException) {
              e.printStackTrace()
            }
          }
          // Gives the hex of the 16-byte digest, or passes an empty array to HexUtils if MD5 is
          // unavailable.
          return HexUtils.toHexString(digest ?: ByteArray(0))
        }


        /**
         * 获取文件md5
         * @param filePath 文件路径
         * @return 文件md5
         */
        @JvmStatic
        fun fileMd5(filePath: String): String? {
          var inputStream: FileInputStream? = null
          var digest: ByteArray? = null
          // A blank path, a missing file or a read error caught below all end with HexUtils given
          // an empty array.
          val file: File? = if (StringUtils.isBlank(filePath)) {
            null
          } else {
            File(filePath)
          }

          if (file!=null) {
            try {
              inputStream = FileInputStream(file)
              val md5: MessageDigest = MessageDigest.getInstance("MD5")
              val dis = DigestInputStream(inputStream, md5)
              // The buffer only drives the reads; DigestInputStream feeds each byte read into md5,
              // so the file is hashed in 256 KiB chunks without being held whole in memory.
              val buffer = ByteArray(256 * 1024)
              // read returns -1 at end of file, which ends the loop.
              while (dis.read(buffer) > 0) {
              }
              digest = dis.messageDigest.digest()
            } catch (e: NoSuchAlgorithmException) {
              e.printStackTrace()
            } catch (e: IOException) {
              e.printStackTrace()
            } finally {
              try {
                inputStream?.close()
              } catch (e1: IOException) {
                e1.printStackTrace()
              }
            }
          }

          return HexUtils.toHexString(digest ?: ByteArray(0))
        }



        @JvmStatic
        fun getStringById(msg:Int):String{

            return  ResourceUtils.getString(msg)
        }


        /* Reads a little-endian 32-bit integer from an byte array at the specified position.
     */
        @JvmStatic
        fun readLeInt(buf: ByteArray, offset: Int): Int {
            // Masking with 0xff undoes sign extension before the shift. The byte at offset ends up
            // lowest, so 01 02 03 04 reads as 0x04030201. offset + 3 must lie inside buf.
            return buf[offset].toInt() and 0xff or (buf[offset + 1].toInt() and 0xff shl 8) or
                    (buf[offset + 2].toInt() and 0xff shl 16) or (buf[offset + 3].toInt() and 0xff shl 24)
        }

        /* Rotates a 32-bit integer left by the given number of bits.
     */
        @JvmStatic
        fun rotateLeft(value: Int, shift: Int): Long {
            // For shift 1-31, ushr brings the top bits down unsigned while shl moves the rest up.
            // The Int is then widened to Long with its sign.
            return ((value ushr (32 - shift)) or (value shl shift)).toLong()
        }

        /* Writes a 32-bit integer into a byte array in little-endian notation.
     */
        @JvmStatic
        fun writeLeInt(buf: ByteArray, offset: Int, v: Int) {
            // toByte keeps only the low 8 bits, so the sign fill from shr never reaches a stored
            // byte; the byte order mirrors readLeInt.
            buf[offset + 0] = (v shr 0).toByte()
            buf[offset + 1] = (v shr 8).toByte()
            buf[offset + 2] = (v shr 16).toByte()
            buf[offset + 3] = (v shr 24).toByte()
        }


           /**
             * 获取小数点几位的字符串
             * @param value Double?
             * @param scale Int
             * @return String
             */
            @JvmStatic
            fun formatDecimal(value: Double?, scale: Int): String {
                // Null shows the market placeholder string rather than a number.
                return if (value == null) {
                    StringUtils.getString(string.market_value_default)
                } else {
                    PercentFormatter.formatNumber(scale, value)
                }
            }
            /**
             * 格式化百分比显示，保留2位小数
             *
             * @param purePct 原始比例值，显示时乘以100
             * @param flag  含8时阿拉伯语下不使用前置百分号格式
             * @return 返回格式化显示
             */
            @JvmStatic
            fun formatPercent(purePct: Double?, flag: Int): String {
                // Bit 8 of flag keeps the trailing percent sign even in Arabic; other bits are
                // ignored.
                val isAddPercentFlag = (flag and 8) == 0

                if (purePct == null) return getStringById(string.market_value_default)

                // The input is a ratio, so 0.0123 becomes 1.23 before two-decimal formatting.
                val pct = purePct * 100
                val formatDecimal = formatDecimal(pct, 2)

                // 阿拉伯语下百分号和负号放在另一侧
                if (isAddPercentFlag && LanguageUtils.isArabic()) {
                    val sp: String
                    // The minus sign moves to the end, so if formatDecimal gives "-1.23", the
                    // result is "%1.23-".
                    if (pct < 0) {
                        sp = formatDecimal.replace("-", "") + "-"
                    } else {
                        sp = formatDecimal
                    }
                    return "%" + sp
                } else {
                    return formatDecimal + "%"
                }
            }



        /**
         * 根据区间格式化大额数字
         * @param value BigDecimal?
         * @param isUnString 是否拼接单位
         * @return String
         */
        @JvmStatic
        fun formatAmount(value: BigDecimal?, isUnString: Boolean): String {
          if (value == null) {
            return getStringById(string.market_value_default)
          }

          val oriValue = value.toDouble()
          // flgVlue supplies the unit text in both branches, and the non-Arabic branch divides by
          // it directly.
          val flgVlue = NumberFormatUtils.convertValue(oriValue)

          val valueStr: String = if (LanguageUtils.isArabic()) {

            // The Arabic branch instead divides by flgVlue's bucket, the largest power of 1000 not
            // above its rounded absolute value, capped at 1,000,000,000,000. A flgVlue of
            // 2,500,000 would divide by 1,000,000. The three-decimal result then goes through
            // FormatUtils.toRtlSign.
            val dvlu = AppUtils.createIntegerFormat().format(Math.abs(flgVlue)).toLong()
            val flg = when {
                dvlu < 1000L -> 1L
                dvlu < 1000_000L -> 1000L
                dvlu < 1000_000_000L -> 1000_000L
                dvlu < 1000_000_000_000L -> 1000_000_000L
                else -> 1000_000_000_000L
            }

            FormatUtils.toRtlSign(FormatUtils.formatPlain(oriValue / flg, 3))
          } else {
            NumberFormatUtils.roundToPlainString(oriValue / flgVlue, 3)
          }

          // When false, only the scaled number is returned; when true, the unit text for flgVlue
          // is appended.
          return if (!isUnString) {
            valueStr
          } else {
            valueStr + NumberFormatUtils.formatValueText(flgVlue)
          }
        }

        /**
         * 对有区间格式化的大数字进行格式化，固定保留2位小数并拼接单位
         * @param value BigDecimal
         * @return String
         */
        @JvmStatic
        fun formatAmountWithUnit(value: BigDecimal?): String {
          if (value == null) {
            return getStringById(string.market_value_default)
          }

          val oriValue = value.toDouble()
          // Scales the same way as formatAmount, but to two decimals, and always appends the unit
          // text.
          val flgVlue = NumberFormatUtils.convertValue(oriValue)

          var valueStr: String = if (LanguageUtils.isArabic()) {

            val dvlu = AppUtils.createIntegerFormat().format(Math.abs(flgVlue)).toLong()
            val flg = when {
              dvlu < 1000L -> 1L
              dvlu < 1000_000L -> 1000L
              dvlu < 1000_000_000L -> 1000_000L
              dvlu < 1000_000_000_000L -> 1000_000_000L
              else -> 1000_000_000_000L
            }

            FormatUtils.toRtlSign(FormatUtils.formatPlain(oriValue / flg, 2))
          } else {
            NumberFormatUtils.roundToPlainString(oriValue / flgVlue, 2)
          }

          try {
            // Only checks that valueStr is numeric; if it is not, the catch keeps it unpadded.
            valueStr.toDouble()

            val index = valueStr.indexOf(".")
            // Pads or cuts to exactly two decimals: "3" becomes "3.00", "3.5" becomes "3.50",
            // "3.456" is cut, not rounded, to "3.45", and "3.45" stays as it is.
            if (index == -1) {
              valueStr += "."
              for (i in 0 until 2) {
                valueStr += "0"
              }
            } else {
              valueStr.apply {
                // dot counts the characters after the point; inside apply, length and substring
                // act on valueStr as it was when apply began.
                val dot = length - 1 - index
                if (dot > 2) {
                  valueStr = substring(0, index + 3)
                } else if (dot == 2) {
                } else {
                  val dif = 2 - dot
                  for (i in 0 until dif) {
                    valueStr += "0"
                  }
                }
              }
            }
          } catch (e: Exception) {
          }

          return valueStr + NumberFormatUtils.formatValueText(flgVlue)
        }




      }

}
