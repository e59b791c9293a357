// 访问 kotlinx.coroutines 的内部 API
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callback

import android.content.ContextWrapper
import android.view.View
import aop.advice2.AppUtils
import aop.args.AopArgs
import aop.AopInterceptor
import density.DensityUtil
import com.evretra.bls.market.detail.comment.view.EditCommentFragment
import com.evretra.bls.video.collectvideolist.presenter.ImpCollectVideoListPresenter
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.evretra.bls.video.videomain.entity.VideoBean
import com.evretra.commonlib.project.ProjectFlavorUtils
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.drawing.common.SolidPenStyle
import com.galvenia.common.utils.LocaleSettings
import com.galvenia.common.utils.ResourceUtils
import ct4.common.language.LanguageHelper
import ct4.module.trading.R
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Routes an intercepted call back to its target method by a numeric id. Its companion gathers
 * shared helpers for locale, asset and system-property reading, chart annotations and coroutine
 * start-up. invoke casts the receiver and arguments differently for each id. The language helpers
 * all read LanguageHelper.getLanguageType() and turn it into either a two-letter code or a second
 * numbering, which URL paths also use, so getLanguageId, getLanguageIdFromPath and isValidLanguage
 * must keep the same mapping. The companion fields are static state shared by every caller, with
 * no locking.
 */
class LanguageUtils(@JvmField val id: Int): AopInterceptor {

    // 按编号调用被 AndroidAOP 改名后的原方法
    override fun invoke(body: Any?, args: Array<Any?>) {
        // id is fixed at construction, so each instance serves exactly one target, and any id
        // other than 0, 1 or 2 falls through to the video-list branch.
        when(id){
            0 -> {
                // Id 0 uses only the receiver and never reads args.
                val view = body as VideoDetailActivity
                view.startToApplyVip()
            }
            1 -> {
                val presenter = body as ImpVideoCommentPresenter
                val msgType = args!![0] as String
                val commentBtn = args[1] as View
                presenter.`v2pClickCommentImage$$dabae4223f0730efc687741bb84096f7$$AndroidAOP`(msgType, commentBtn)
            }
            2 -> {
                val view = body as EditCommentFragment
                val v = args!![0] as View
                view.onClick(v)
            }
            else -> {
                val presenter = body as ImpCollectVideoListPresenter
                val bean = args!![0] as VideoBean
                presenter.`v2pOnVideoClick$$7751fe8025c82de3239e5b7816f8de3c$$AndroidAOP`(bean)
            }
        }

    }



    companion object {
        @JvmField
        var cachedCode = ""
        @JvmField
        var cachedText = ""
        @JvmField
        var lineScale = 0f
        @JvmField
        var textScale = 0f
        /**
         * 更新语言
         */
        @JvmStatic
        fun applyLanguage(context: ContextWrapper) {
            // The activity context and the application context are checked separately because each
            // holds its own locale setting. A write happens only when a context differs from
            // LanguageHelper's type, so a repeated call with matching locales changes nothing.
            val contextLangCode = LocaleSettings.getLocaleType(context)
            val appContextLangCode = LocaleSettings.getLocaleType(context.applicationContext)
            if (contextLangCode != LanguageHelper.getLanguageType())
                LocaleSettings.setLocaleType(context, LanguageHelper.getLanguageType())
            if (appContextLangCode != LanguageHelper.getLanguageType())
                LocaleSettings.setLocaleType(context.applicationContext, LanguageHelper.getLanguageType())
        }

        @JvmStatic
        fun readAssetText(path: String?): String {
            var ins: InputStream? = null
            var isr: InputStreamReader? = null
            var br: BufferedReader? = null
            var result: StringBuilder? = null
            try {
                // Any failure here or while reading is printed and swallowed, so callers never see
                // an exception.
                ins = AppUtils.application.assets.open(path)
                isr = InputStreamReader(ins)
                br = BufferedReader(isr)
                result = StringBuilder()
                var line = ""
                // readLine strips line terminators and nothing is appended between lines, so an
                // asset holding "a\nb" yields "ab".
                while (br.readLine()?.also { line = it } != null) {
                    result.append(line)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Closing the outermost reader also closes the reader and stream it wraps, which
                // is why only one close runs.
                if (null != br) {
                    br.close()
                } else if (null != isr) {
                    isr.close()
                } else if (null != ins) {
                    ins.close()
                }
            }
            return result.toString()
        }

        /**
         * 获取对应语种代码
         */
        @JvmStatic
        fun getLanguageCode(): String {
            // Types 3 and 10, and any value not listed, fall back to "en". For example, type 13
            // gives "jp".
            when (LanguageHelper.getLanguageType()) {
                1 -> return "cn"
                2 -> return "tw"
                4 -> return "vi"
                5 -> return "th"
                6 -> return "ar"
                7 -> return "fr"
                8 -> return "it"
                9 -> return "id"
                11 -> return "ms"
                12 -> return "ko"
                13 -> return "jp"
                14 -> return "es"
                15 -> return "pt"
                16 -> return "ru"
                17 -> return "tr"
                else -> {
                    return "en"
                }
            }
        }


        /**
         * 根据地址获取语种编号
         */
        @JvmStatic
        fun getLanguageIdFromPath(url: String): Int {
            // Uses the same numbering as getLanguageId, so "/ko/" gives 5, matching type 12. The
            // first match in this order wins, so a URL containing both "/cn/" and "/en/" yields 1.
            // A URL with no known segment yields 0, the same as "/en/".
            if (url.contains("/cn/")) return 1
            if (url.contains("/tw/")) return 2
            if (url.contains("/ar/")) return 8
            if (url.contains("/en/")) return 0
            if (url.contains("/ko/")) return 5
            if (url.contains("/jp/")) return 6
            if (url.contains("/th/")) return 7
            if (url.contains("/vi/")) return 10
            if (url.contains("/es/")) return 11
            if (url.contains("/id/")) return 13
            if (url.contains("/ms/")) return 14
            if (url.contains("/pt/")) return 15
            if (url.contains("/ru/")) return 3
            if (url.contains("/fr/")) return 4
            if (url.contains("/tr/")) return 16
            return if (url.contains("/it/")) 9 else 0
        }

        @JvmStatic
        fun getSystemProperty(s: String): String? {
            var result: String? = null
            var br: BufferedReader? = null
            try {
                // Runs the device's getprop command and keeps only the first line of its output.
                // readLine gives null when the command prints nothing, and an IOException makes
                // the method return null.
                val process = Runtime.getRuntime().exec("getprop $s")
                br = BufferedReader(
                        InputStreamReader(process.inputStream),
                        1024
                )
                result = br.readLine()
                br.close()
            } catch (e: IOException) {
                return null
            } finally {
                if (null != br) {
                    try {
                        br.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return result
        }

        /**
         * 获取语种编号
         */
        @JvmStatic
        fun getLanguageId(): Int {
            // When ProjectFlavorUtils.isFBCJ() is true, type 1 maps to 12 instead of 1. Types 3
            // and 10, and any value not listed, return 0.
            when (LanguageHelper.getLanguageType()) {
                1 -> return if (ProjectFlavorUtils.isFBCJ()) 12 else 1
                2 -> return 2
                4 -> return 10
                5 -> return 7
                6 -> return 8
                7 -> return 4
                8 -> return 9
                9 -> return 13
                11 -> return 14
                12 -> return 5
                13 -> return 6
                14 -> return 11
                15 -> return 15
                16 -> return 3
                17 -> return 16
            }
            return 0
        }

        /**
         * 获取语种编号
         */
        @JvmStatic
        fun getLanguageIdCode(): Int {
            // Gives the same mapping as getLanguageId, case for case, including the isFBCJ()
            // branch.
            when (LanguageHelper.getLanguageType()) {
                1 -> return if (ProjectFlavorUtils.isFBCJ()) 12 else 1
                2 -> return 2
                4 -> return 10
                5 -> return 7
                6 -> return 8
                7 -> return 4
                8 -> return 9
                9 -> return 13
                11 -> return 14
                12 -> return 5
                13 -> return 6
                14 -> return 11
                15 -> return 15
                16 -> return 3
                17 -> return 16
            }
            return 0
        }

        /**
         * Type 6 is the type getLanguageCode reports as "ar", and getLanguageId maps it to 8.
         */
        @JvmStatic
        fun isArabic(): Boolean = LanguageHelper.getLanguageType() == 6

        /** Whether the current locale lays text out right to left. */
        @JvmStatic
        fun isRtl(): Boolean = density.DensityUtil.isRtl()

        /**
         * Type 3 has no code of its own: getLanguageCode reports it as "en" and isValidLanguage
         * pairs it with id 0.
         */
        @JvmStatic
        fun isLanguageThree(): Boolean = LanguageHelper.getLanguageType() == 3

        /**
         * Arabic: its right-to-left labels take a date after them rather than inside them, so the
         * left-to-right digits are not reordered into the text.
         */
        @JvmStatic
        fun isSpecialLanguage(): Boolean = isArabic()

        /**
         * 判断语言
         */
        @JvmStatic
        fun isValidLanguage(lang: Int): Boolean {
            // Accepts lang only when it equals the id getLanguageId would give; for example, type
            // 5 accepts only 7. Type 3 explicitly accepts 0. For an unlisted type such as 10
            // nothing matches and the result is false, even though getLanguageId returns 0 for it.
            when (LanguageHelper.getLanguageType()) {
                1 -> return lang == if (ProjectFlavorUtils.isFBCJ()) 12 else 1
                2 -> return lang == 2
                3 -> return lang == 0
                4 -> return lang == 10
                5 -> return lang == 7
                6 -> return lang == 8
                7 -> return lang == 4
                8 -> return lang == 9
                9 -> return lang == 13
                11 -> return lang == 14
                12 -> return lang == 5
                13 -> return lang == 6
                14 -> return lang == 11
                15 -> return lang == 15
                16 -> return lang == 3
                17 -> return lang == 16
            }
            return false
        }

        /** The HTML page template of a news detail (assets news/newsdetail.html), read at start. */
        @JvmField
        var newsDetailTemplate: String = ""

        /** The HTML page template of an analyst's news detail (assets news/analystNewsDetail.html). */
        @JvmField
        var analystNewsDetailTemplate: String = ""

        /** Whether news in language lang can be opened in the app's current language. */
        @JvmStatic
        fun matchesLanguageId(lang: Int): Boolean = isValidLanguage(lang)

        /** As matchesLanguageId; a news item without a language is not supported. */
        @JvmStatic
        fun isLanguageSupported(lang: Int?): Boolean = lang != null && isValidLanguage(lang)

        /**
         * Types 1 and 2 are the types getLanguageCode reports as "cn" and "tw".
         */
        @JvmStatic
        val isChineseLanguage: Boolean
            get() = LanguageHelper.getLanguageType() == 1 || LanguageHelper.getLanguageType() == 2

        /**
         * 添加竖线标注
         */
        @JvmStatic
        fun addVerticalLineAnnotation(surface: IxveVioSurface, verticalLine: VerticalLineAnnotation, xAxisValue: Double) {
            // One dp converted to pixels, passed with the {6, 4} array as the pen's third and
            // fourth arguments.
            val margin = DensityUtil.dp(1f).toFloat()
            val dashes = floatArrayOf(6f, 4f)
            verticalLine.stroke = SolidPenStyle(ResourceUtils.getColor(R.color.grey_g5), true, margin, dashes)
            verticalLine.isEditable = false
            verticalLine.x1 = xAxisValue
            verticalLine.visibility = View.VISIBLE
            verticalLine.zIndex = 100
            // The annotation's pen and position are updated in place on every call. This check
            // keeps repeated calls from adding the same instance to the surface twice.
            if (!surface.annotations.contains(verticalLine)) {
                surface.annotations.add(verticalLine)
            }
        }

        /**
         * 在当前协程中直接执行 block，未挂起时立即完成并返回结果
         */
        @JvmStatic
        internal fun <T> ScopeCoroutine<T>.runBlockInScope(
                outerScope: ScopeCoroutine<T>,
                block: suspend ScopeCoroutine<T>.() -> T
        ): Any? {
            // Starts block on the current thread with outerScope as its receiver and this
            // coroutine as its completion, without going through the dispatcher. A throw during
            // the synchronous part becomes a CompletedExceptionally result instead of escaping.
            return try {
                block.startCoroutineUninterceptedOrReturn(outerScope, this)
            } catch (e: Throwable) {
                CompletedExceptionally(e, false)
            }.let { result ->
                if (result === COROUTINE_SUSPENDED) result
                else {
                    // makeCompletingOnce moves this job toward its final state. If children are
                    // still active it returns COMPLETING_WAITING_CHILDREN, which is reported to
                    // the caller as a suspension so the result arrives once the children finish.
                    val state = makeCompletingOnce(result)
                    if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED
                    else {
                        // A failed completion rethrows its stored cause. Otherwise unboxState
                        // unwraps the stored state into the plain result value.
                        if (state is CompletedExceptionally) throw state.cause
                        state.unboxState()
                    }
                }
            }
        }

    }
}
