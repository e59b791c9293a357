package com.evretra.bls.uilib.news

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.google.gson.Gson

/**
 * The news pages' "nativeMethod" object, and the arguments the page templates take.
 *
 * The callbacks belong to the screen in front; it sets them on resume and clears them on pause.
 */
object NewsCallbacks {

    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** (newsId, collect) when the page's collect button is tapped. */
    @JvmStatic
    var collectCallback: ((String, Boolean) -> Unit)? = null

    /** newsId when the page asks for the comments. */
    @JvmStatic
    var commentCallback: ((String) -> Unit)? = null

    /** When the page asks for the font size setting. */
    @JvmStatic
    var fontSizeCallback: (() -> Unit)? = null

    @JavascriptInterface
    fun collect(newsId: String?, collect: Boolean) {
        mainHandler.post { collectCallback?.invoke(newsId.orEmpty(), collect) }
    }

    @JavascriptInterface
    fun comment(newsId: String?) {
        mainHandler.post { commentCallback?.invoke(newsId.orEmpty()) }
    }

    @JavascriptInterface
    fun fontSize() {
        mainHandler.post { fontSizeCallback?.invoke() }
    }

    /**
     * The 13 values a news template is filled with, each as a JavaScript literal: news id, title,
     * content, publish time, author, source, collected, language id, symbol, first image,
     * summary, analyst flag and font size level.
     */
    private fun newsArgs(bean: MarketNewsBean): Array<Any?> = arrayOf(
        gson.toJson(bean.newsId.orEmpty()),
        gson.toJson(bean.title.orEmpty()),
        gson.toJson(bean.content.orEmpty()),
        bean.pubTime,
        gson.toJson(bean.authorName.orEmpty()),
        gson.toJson(bean.source.orEmpty()),
        bean.favourStatus == 1,
        bean.langId ?: 0,
        gson.toJson(bean.symbol.orEmpty()),
        gson.toJson(bean.imageInfoModel?.url.orEmpty()),
        gson.toJson(bean.summary.orEmpty()),
        bean.isAnalyst,
        FontSizeAdjustmentDialog.FontSizeLevelReader.getFontSizeLevel()
    )

    /** Fills the script [format] (13 %s) with the news values. */
    @JvmStatic
    fun formatNewsHtml(format: String, bean: MarketNewsBean): String = String.format(format, *newsArgs(bean))

    @JvmStatic
    fun formatAnalystHtml(format: String, bean: MarketNewsBean): String = String.format(format, *newsArgs(bean))

    /** The page of [template] filled with the news values. */
    @JvmStatic
    fun buildNewsHtml(template: String, bean: MarketNewsBean): String = String.format(template, *newsArgs(bean))

    @JvmStatic
    fun buildAnalystHtml(template: String, bean: MarketNewsBean): String = String.format(template, *newsArgs(bean))
}
