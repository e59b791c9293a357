/*
 * Forwards intercepted calls to stored method bodies by index, and also holds unrelated static
 * helpers: database column collection, inline tag badges in a TextView, dp-to-pixel conversion,
 * language label mapping in both directions, and small string, list, byte and geometry utilities.
 * The tag path starts in addTag. It calls newSpannableText to bounds-check and copy the text, then
 * insertPlaceholder to add a one-character anchor. It then calls viewToDrawable to turn a styled
 * view into the bitmap span placed over that anchor. collectColumns fills a map owned by the
 * caller as it walks up the class hierarchy. The other helpers keep no shared state.
 */
package org.xutils.db.table

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ReplacementSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import aop.AopInterceptor
import aop.args.AopArgs
import aop.advice2.AppUtils
import app.lib.ui.ByteReader
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.homenewslist.view.ExpandHelper
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.shortcut.ShortcutMenu
import com.evretra.bls.uilib.widget.FilterArrowView
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.galvenia.common.utils.ResourceUtils
import com.view.text.view.TagItemView
import ct4.common.R
import ct4.common.language.Language
import org.xutils.common.util.LogUtil
import org.xutils.db.annotation.Column
import org.xutils.db.converter.ColumnConverterFactory
import span.ClickSpan
import span.DrawableSpan
import ui.tag.TagConfig
import java.lang.reflect.Modifier
import java.util.LinkedHashMap

/**
 * Each instance keeps one methodIndex for its whole life, and invoke uses that index to choose
 * which target method gets the intercepted arguments.
 */
class AopMethodInvoker(val methodIndex: Int) : AopInterceptor {

    // Calls the original method bodies kept under their AndroidAOP names
    override fun invoke(target: Any?, args: Array<Any?>) {
        // methodIndex picks which stored method body runs. Any index not listed falls to the
        // ImpSeldeNoPresenter call.
        when (methodIndex) {
            // The target and argument are cast to the types this index expects, so a mismatch
            // throws ClassCastException, and a null args array fails at the !! check.
            3 -> (target as ExpandHelper).`toFlashShareActivity$$455a08a2bab43863805bc5745e8a7564$$AndroidAOP`(args!![0] as FlashBean)
            // Indices 4 and 5 never read args; they cast the target and call a method that takes
            // no arguments.
            4 -> (target as ShortcutMenu.Companion).jumpToStockFilter()
            5 -> (target as FilterArrowView).showSelectDialog()
            // The AopArgs helpers unwrap the five arguments by position, so their order in args
            // must match the parameter order of v2pClickLike.
            10 -> {
                (target as ImpVideoReplayPresenter).v2pClickLike(
                    AopArgs.unboxValue(args!![0]),
                    AopArgs.unboxPrimitive(args[1]),
                    AopArgs.unboxNumber(args[2]),
                    AopArgs.unboxNumber(args[3]),
                    AopArgs.unboxNumber(args[4]))}
            // Index 13 calls the function on CalendarDetailActivity itself rather than on target,
            // taking the context from args[0] and the bean from args[1].
            13 -> CalendarDetailActivity.`openSelf$$9deaa2e02ed3dc91061a0dfe7705ef8b$$AndroidAOP`(args!![0] as Context, args[1] as CalendarDataBean)
            else -> {(target as ImpSeldeNoPresenter).`v2pClickImage$$d9ace7afafd2144ab1397a9eb3d9096b$$AndroidAOP`(AopArgs.unboxPrimitive(args!![0]))}
        }

    }

    /**
     * Every helper here has JvmStatic and an explicit JvmName, so Java callers reach it as a
     * static method of AopMethodInvoker under the same name.
     */
    companion object{

        /**
         * Adds one ColumnEntity for each eligible field to entityMap, first for clazz and then for
         * each superclass, stopping at Object. A name already in the map is never replaced. So a
         * subclass field beats a superclass field with the same column name, and the LinkedHashMap
         * keeps the order in which fields were first found.
         */
        @JvmStatic
 @JvmName(name = "collectColumns")
        fun collectColumns(clazz: Class<*>?, entityMap: LinkedHashMap<String, ColumnEntity>) {
            // A null clazz passes this check and then fails at clazz!!, and the catch below logs
            // that failure instead of throwing it.
            if (Any::class.java == clazz) return
            try {
                val fields = clazz!!.declaredFields
                for (field in fields) {
                    val modifiers = field.modifiers
                    // Static and transient fields are never stored as columns.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                        continue
                    }
                    val columnAnn = field.getAnnotation(Column::class.java)
                    // A field needs both the Column annotation and a type that
                    // ColumnConverterFactory supports; any other field is skipped without notice.
                    if (columnAnn != null && ColumnConverterFactory.isSupportColumnConverter(
                            field.type
                        )
                    ) {
                        val entity = ColumnEntity(clazz, field, columnAnn)
                        if (!entityMap.containsKey(entity.name)) {
                            entityMap[entity.name] = entity
                        }
                    }
                }
                // The recursive call sits inside this try, so a failure at any superclass level is
                // caught here as well.
                collectColumns(clazz.superclass, entityMap)
            } catch (ex: Throwable) {
                // Errors are only logged, so entityMap can be left partly filled, holding the
                // columns found before the failure.
                LogUtil.e(ex.message, ex)
            }
        }

        /**
         * 给指定的字符串position处添加Tag展示
         */
         @JvmStatic
 @JvmName(name = "addTag")
        fun addTag(
            textView: AppCompatTextView,
            tagConfig: TagConfig,
            action: (() -> Unit)?
        ) {
            // The TextView must already hold text; empty text throws before anything is changed.
            if (TextUtils.isEmpty(textView.text)) {
                throw NullPointerException("请优先设置TextView的text")
            }

            // All edits go to a copy, and the TextView text is only replaced at the end, so an
            // exception thrown in between leaves the displayed text unchanged.
            val spannableString =
                newSpannableText(textView, tagConfig.position)

            // The returned index is moved past earlier tags and now points at the inserted
            // placeholder character that the new span will cover.
            val position = insertPlaceholder(spannableString, tagConfig.position)


            // The ordinal of tagConfig.type picks the branch: 1 uses a supplied image and 3
            // throws. Every other ordinal, including a null type, builds a styled TagItemView and
            // turns it into a bitmap.
            val drawableSpan = when (tagConfig.type?.ordinal) {
                // Type.IMAGE
                1 -> {
                    // A null imageDrawable throws; otherwise the span is sized by imageWidth and
                    // imageHeight.
                    tagConfig.imageDrawable?.let {
                        DrawableSpan(it).apply {
                            width = tagConfig.imageWidth
                            height = tagConfig.imageHeight
                            // 尺寸变化后丢弃缓存的drawable
                            drawableRef?.clear()
                        }
                    } ?: throw NullPointerException(
                        "当type=Type.IMAGE时，必须设置【imageResource】、【imageDrawable】、【imageBitmap】其中一项"
                    )
                }
                // Type.URL
                3 -> {
                    throw NullPointerException("当type=Type.URL时,必须设置imageUrl")
                }
                else -> {
                    // The tag view is styled from the config, padded, and given either a cover
                    // image or a gradient background, and is then drawn into a bitmap.
                    val tagItemView = TagItemView(textView.context)
                    tagItemView.setConfig(tagConfig)

                    var parentView: ViewGroup = tagItemView

                    var params: FrameLayout.LayoutParams? = null

                    // A non-null uniform padding replaces all four per-side values.
                    tagItemView.setPadding(
                        tagConfig.padding ?: tagConfig.paddingLeft,
                        tagConfig.padding ?: tagConfig.paddingTop,
                        tagConfig.padding ?: tagConfig.paddingRight,
                        tagConfig.padding ?: tagConfig.paddingBottom
                    )

                    // With a background image, the tag is wrapped in a FrameLayout so that the
                    // rounded cover image lies under the tag view and both are drawn together.
                    if (null != tagConfig.backgroundImage) {
                        parentView = FrameLayout(textView.context)
                        val coverImageView = ShapeableImageView(parentView.context).apply {
                            background = tagConfig.backgroundImage
                        }
                        // A non-null radius replaces each separate corner radius.
                        coverImageView.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                            .also {
                                it.setTopLeftCornerSize(tagConfig.radius?:tagConfig.topLeftRadius)
                                it.setTopRightCornerSize(tagConfig.radius?:tagConfig.topRightRadius)
                                it.setBottomLeftCornerSize(tagConfig.radius?:tagConfig.bottomLeftRadius)
                                it.setBottomRightCornerSize(tagConfig.radius?:tagConfig.bottomRightRadius)
                            }.build())

                        // A config width or height of 0 means wrap content for the cover image.
                        parentView.addView(
                            coverImageView,
                            FrameLayout.LayoutParams(
                                if (tagConfig.width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else tagConfig.width,
                                if (tagConfig.height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else tagConfig.height
                            )
                        )
                        // The tag view is added second so it draws above the cover, and since it
                        // has no params of its own, the FrameLayout gives it FrameLayout params,
                        // which the check below relies on.
                        parentView.addView(tagItemView)

                        val layoutParams = tagItemView.layoutParams

                        params =  if (layoutParams is FrameLayout.LayoutParams){
                            layoutParams
                        }else{
                            null
                        }

                        // Centers the tag view over the cover image.
                        params ?.apply {
                            gravity =  Gravity.CENTER
                        }
                    }else{
                        // GradientDrawable wants eight values, an x and a y radius for each corner
                        // in the order top-left, top-right, bottom-right, bottom-left, so each
                        // corner radius appears twice.
                        val corners =  floatArrayOf(
                            tagConfig.radius?:tagConfig.topLeftRadius,
                            tagConfig.radius?:tagConfig.topLeftRadius,
                            tagConfig.radius?:tagConfig.topRightRadius,
                            tagConfig.radius?:tagConfig.topRightRadius,
                            tagConfig.radius?:tagConfig.bottomRightRadius,
                            tagConfig.radius?:tagConfig.bottomRightRadius,
                            tagConfig.radius?:tagConfig.bottomLeftRadius,
                            tagConfig.radius?:tagConfig.bottomLeftRadius
                        )
                        val gradient =  GradientDrawable().apply {
                            cornerRadii = corners //设置四个角的圆角半径
                            // When startColor or endColor is missing, that stop falls back to
                            // backgroundColor; with both missing the fill is one flat color.
                            colors = intArrayOf(
                                tagConfig.startColor?:tagConfig.backgroundColor,
                                tagConfig.endColor?:tagConfig.backgroundColor
                            ) //设置渐变颜色数组
                            // A stroke is drawn only for a positive width.
                            if (tagConfig.strokeWidth>0){
                                setStroke(tagConfig.strokeWidth,tagConfig.strokeColor)
                            }

                            orientation = tagConfig.gradientOrientation //设置渐变方向
                        }

                        tagItemView.background = gradient
                    }

                    // parentView is the FrameLayout wrapper when a cover image is used, and
                    // otherwise the tag view itself.
                    val drawable = viewToDrawable(parentView)
                    DrawableSpan(drawable).apply {
                        width =  tagConfig.width
                        height = tagConfig.height
                        drawableRef?.clear()
                    }
                }
            }

            drawableSpan.let {
                it.rect.also { r ->
                    it.align = tagConfig.align
                    it.textSize = textView.textSize.toInt()
                    it.alignOffset = tagConfig.alignOffset
                    // Here the span rect holds spacing rather than bounds: left and right take the
                    // horizontal margins, top is reset to 0 and bottom carries verticalOffset.
                    r.left =   tagConfig.marginLeft
                    r.right =  tagConfig.marginRight
                    it.drawableRef?.clear()
                    r.top =  0
                    r.bottom =  tagConfig.verticalOffset
                    it.drawableRef?.clear()
                }
                // The span covers exactly the one placeholder character, from position to position
                // + 1, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside it.
                spannableString.setSpan(
                    it,
                    position,
                    position + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // A ClickSpan over the same character, and LinkMovementMethod, are installed only
                // when an action is given; without that movement method the TextView would not
                // pass taps to click spans.
                action?.also { ac ->
                    ClickSpan().apply {
                        click =  ac
                        spannableString.setSpan(
                            this,
                            position,
                            position + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        textView.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                // One assignment puts the text with its placeholder and spans onto the TextView.
                textView.text = spannableString
            }
        }

         @JvmStatic
 @JvmName(name = "viewToDrawable")
        fun viewToDrawable(view: View): BitmapDrawable {
            // UNSPECIFIED in both directions lets the view take its natural size. It is then laid
            // out and drawn into an ARGB_8888 bitmap of exactly that size. A view that measures to
            // zero width or height makes Bitmap.createBitmap throw.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val measuredWidth = view.measuredWidth
            val measuredHeight = view.measuredHeight
            view.layout(0, 0, measuredWidth, measuredHeight)
            val b = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            view.draw(c)
            c.save()
            // The drawable gets the system Resources for its density, and setBounds uses the
            // laid-out size so callers can read the size before drawing it.
            val drawable = BitmapDrawable(Resources.getSystem(), b)
            drawable.setBounds(0, 0, view.width, view.height)
            return drawable
        }

        //带特殊字符的文字
         @JvmStatic
 @JvmName(name = "newSpannableText")
        fun newSpannableText(
            textView: AppCompatTextView,
            position: Int
        ): SpannableStringBuilder {
            // A position equal to the text length is allowed and means the end of the text; only
            // larger values throw here, while negative values pass this check.
            if (position > textView.text.length) {
                throw IndexOutOfBoundsException(
                    "下标越界，当前文字长度:" + textView.text.length + ",position:" + position
                )
            }
            // Returns a mutable copy; the TextView's own text is not touched.
            return SpannableStringBuilder(textView.text)
        }

        //向一个Textview插入一个特殊字符
         @JvmStatic
 @JvmName(name = "insertPlaceholder")
        fun insertPlaceholder(spannableString: SpannableStringBuilder, po: Int): Int {
            //占位字符，用于展示标签图片
            val TYPE_IMAGE = "T"
            // The requested position moves right by one for each existing ReplacementSpan that
            // starts at or before it, so earlier placeholders don't count as text. For example, a
            // request for 4 with a tag already at 2 becomes 5, and the new placeholder goes in at
            // 5.
            var position = po
            for (span in spannableString.getSpans(0, spannableString.toString().length,
                ReplacementSpan::class.java)) {
                val textLength = TYPE_IMAGE.length
                if (position < spannableString.getSpanStart(span)) continue
                position += textLength
            }
            // Inserts the single placeholder character, which the caller then covers with its
            // span.
            spannableString.insert(position, TYPE_IMAGE)
            return position
        }

         @JvmStatic
 @JvmName(name = "dipToPxAppContext")
        fun dipToPxAppContext(i: Float): Int {
            // Takes the density from the application context, so no Activity is needed.
            return dipToPx(AppUtils.getApplication(), i)
        }

         @JvmStatic
 @JvmName(name = "dipToPx")
        fun dipToPx(context: Context, f: Float):Int{
            // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
            // density 2.75 gives 27.5 + 0.5 = 28.
            return (f * context.resources.displayMetrics.density + 0.5f).toInt()
        }
         @JvmStatic
 @JvmName(name = "getLanguageLabel")
        fun getLanguageLabel(language: Language, context: Context): String {
            // This when has no else, so as an expression it must cover every Language value, and a
            // new value needs a branch here.
            return when(language) {
                Language.ZH_HANS -> context.getString(R.string.common_language_ch)
                Language.ZH_HANT -> context.getString(R.string.common_language_tw)
                Language.EN -> context.getString(R.string.common_language_en)
                Language.AR -> context.getString(R.string.common_language_ar)
                Language.MS -> context.getString(R.string.common_language_ms)
                Language.TH -> context.getString(R.string.common_language_th)
                Language.VI -> context.getString(R.string.common_language_vi)
                Language.ES -> context.getString(R.string.common_language_es)
                Language.ID -> context.getString(R.string.common_language_id)
                Language.JP -> context.getString(R.string.common_language_ja)
                Language.KO -> context.getString(R.string.common_language_ko)
                Language.PT -> context.getString(R.string.common_language_pt)
                Language.RU -> context.getString(R.string.common_language_ru)
                Language.FR -> context.getString(R.string.common_language_fr)
                Language.IT -> context.getString(R.string.common_language_it)
                Language.TR -> context.getString(R.string.common_language_tr)
            }
        }
         @JvmStatic
 @JvmName(name = "parseLanguage")
        fun parseLanguage(context: Context,languageName:String):Language{
            // Reverses getLanguageLabel by comparing the name with each label in the context's
            // current locale, first match winning. A label stored under another locale finds no
            // match and throws IllegalArgumentException.
            return when(languageName) {
                context.getString(R.string.common_language_en) -> Language.EN
                context.getString(R.string.common_language_ch) -> Language.ZH_HANS
                context.getString(R.string.common_language_tw) -> Language.ZH_HANT
                context.getString(R.string.common_language_ar) -> Language.AR
                context.getString(R.string.common_language_ms) -> Language.MS
                context.getString(R.string.common_language_th) -> Language.TH
                context.getString(R.string.common_language_vi) -> Language.VI
                context.getString(R.string.common_language_es) -> Language.ES
                context.getString(R.string.common_language_id) -> Language.ID
                context.getString(R.string.common_language_ja) -> Language.JP
                context.getString(R.string.common_language_ko) -> Language.KO
                context.getString(R.string.common_language_pt) -> Language.PT
                context.getString(R.string.common_language_ru) -> Language.RU
                context.getString(R.string.common_language_fr) -> Language.FR
                context.getString(R.string.common_language_it) -> Language.IT
                context.getString(R.string.common_language_tr) -> Language.TR
                else -> throw IllegalArgumentException("Unknown language")
            }
        }

        /**
         * Returns a printable representation of the content of a bundle.
         *
         * @param bundle the bundle to be dumped
         * @return the printable representation of the bundle
         */
         @JvmStatic
 @JvmName(name = "bundleToString")
        fun bundleToString(bundle: Bundle):String {
            val sb = StringBuilder()
            var key: String
            // Writes one line per key, and values print through their toString, so a null value
            // prints as null. An empty bundle returns an empty string.
            for (element in bundle.keySet()) {
                key = element
                sb.append("key: ").append(key).append(" , value: ").append(bundle[key])
                sb.append("\n")
            }
            return sb.toString()
        }
        /**
         * Writes a verbose log if the tag is loggable at verbose level.
         *
         * @param message the message to log.
         */
         @JvmStatic
 @JvmName(name = "logInfo")
        fun logInfo(message: String) {
            // Uses a fixed tag, so the message appears only when that tag is enabled at VERBOSE
            // level.
            if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
                Log.v("InstallReferrerClient", message)
            }
        }

        /**
         * Writes a warning log if the tag is loggable at warning level.
         *
         * @param message the message to log.
         */
         @JvmStatic
 @JvmName(name = "logWarning")
        fun logWarning(message: String) {
            // Uses the same fixed tag as logInfo, checked at WARN level.
            if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
                Log.w("InstallReferrerClient", message)
            }
        }

         @JvmStatic
 @JvmName(name = "requiresBody")
        fun requiresBody(method: String): Boolean {
            // The comparison is case-sensitive: only uppercase GET and HEAD count as bodiless, and
            // every other string, including lowercase get, returns true.
            return !(method == "GET" || method == "HEAD")
        }
         @JvmStatic
 @JvmName(name = "addToList")
        fun addToList(out: Any?, value: Any?): Any? {
            // Builds up values step by step: the first value comes back as it is, a second wraps
            // both in a new ArrayList, and later values are appended to that list. Callers must
            // always keep the returned object. If the first stored value is itself an ArrayList,
            // later values go into it.
            val list: Any?
            when (out) {
                null -> {
                    list = value
                }
                is ArrayList<*> -> {
                    val arr = out as ArrayList<Any?>
                    arr.add(value)
                    list = arr
                }
                else -> {
                    // 4 is only the starting capacity; the list grows as needed.
                    val arr = ArrayList<Any?>(4)
                    arr.add(out)
                    arr.add(value)
                    list = arr
                }
            }
            return list
        }

         @JvmStatic
 @JvmName(name = "startsWithBytes")
        fun startsWithBytes(bytes: ByteReader, chars: String, ignoreFirst: Boolean): Boolean {
            // Checks whether the buffer starts with chars, comparing one byte with each char code.
            // With ignoreFirst, byte 0 must equal the length n and matching begins at byte 1, so
            // "ab" needs the bytes 2, 97, 98.
            val n = chars.length
            // Returns false when fewer bytes remain than the optional length byte plus the chars
            // need.
            if (bytes.remaining() < n + if (ignoreFirst) 1 else 0) return false
            val bytesArr = bytes.buffer
            var isEqual =
                !(ignoreFirst && n != (0xFF and (bytesArr[0]).toInt()))
            var i = if (ignoreFirst) 1 else 0
            while (isEqual && i < n + if (ignoreFirst) 1 else 0) {
                // Bytes are compared as signed values, so a char with a code above 127 never
                // matches.
                isEqual = bytesArr[i].toInt() == chars[i - if (ignoreFirst) 1 else 0].code
                i++
            }
            return isEqual
        }

         /**
          * Only null or empty text is replaced by the common placeholder string, and text made of
          * spaces comes back unchanged.
          */
         @JvmStatic
 @JvmName(name = "textOrPlaceholder")
        fun textOrPlaceholder(text:String?):String = if (text.isNullOrEmpty()) ResourceUtils.getString3(R.string.common_text_placeholder) else text.toString()

         @JvmStatic
 @JvmName(name = "boundsOfCorners")
        fun boundsOfCorners(cornerPoints:FloatArray): RectF {
            // Starts inverted, at +infinity and -infinity, so the first point sets all four sides.
            val boundingRect = RectF(Float.POSITIVE_INFINITY,  Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)

            var x: Float
            var y: Float

            var x1: Float
            var y1: Float
            var x2: Float
            var y2: Float

            // Reads the array as x,y pairs, ignoring an odd trailing value, and rounds each
            // coordinate to one decimal, so 3.14 becomes 3.1 and 2.25 becomes 2.3.
            for (corner in 1 until cornerPoints.size step 2) {
                x = Math.round(cornerPoints[corner - 1] * 10F) / 10F
                y = Math.round(cornerPoints[corner] * 10F) / 10F

                x1 = if (x < boundingRect.left) x else boundingRect.left
                boundingRect.left = x1
                y1 = if (y < boundingRect.top) y else boundingRect.top
                boundingRect.top = y1
                x2 = if (x > boundingRect.right) x else boundingRect.right
                boundingRect.right = x2
                y2 = if (y > boundingRect.bottom) y else boundingRect.bottom
                boundingRect.bottom = y2
            }

            // After at least one point, left <= right and top <= bottom already hold, so sort
            // changes nothing. With fewer than two values, sort swaps the inverted start into a
            // rect from -infinity to +infinity.
            boundingRect.sort()


            return  boundingRect
        }
    }
}
