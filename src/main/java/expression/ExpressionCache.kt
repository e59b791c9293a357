package expression

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.LruCache
import androidx.lifecycle.MutableLiveData
import aop.advice2.AppUtils
import app.thread.ThreadUtils
import app.ui.listeners.CallbackHandler
import com.bumptech.glide.Glide
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.reflect.TypeToken
import config.AppConfigHolder
import json.JsonHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * The emoji and sticker expressions: the groups loaded from the server ([groupList], the first
 * small group being [defaultGroup]), the recently used expressions ([cache], kept in preferences),
 * and [parseText], which shows the expression names in a text as their pictures.
 */
class ExpressionCache private constructor() {

    /** Recently used expressions by id, the least recently used first. */
    val cache = LruCache<String, BlExpressionBean>(RECENT_SIZE)

    /** The emoji group the input panel shows under "all". */
    val defaultGroup = MutableLiveData(BlExpressionGroupBean())

    /** True while the groups are requested. */
    @Volatile
    var isLoading = false

    /** The expression groups from the server; setting them indexes their pictures by name. */
    var groupList: List<BlExpressionGroupBean>? = null
        set(value) {
            field = value
            val small = value?.firstOrNull { it.isSmall } ?: value?.firstOrNull()
            if (small != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) defaultGroup.value = small
                else defaultGroup.postValue(small)
            }
            value?.forEach { group -> group.expressionDetails?.forEach { loadPicture(it) } }
        }

    /** Pictures by expression name, filled as they are downloaded. */
    private val pictures = ConcurrentHashMap<String, Bitmap>()

    private val context: Context get() = AppUtils.getApplication()

    init {
        restoreRecentCache()
        loadGroups()
    }

    /** Requests the expression groups; [CallbackHandler] stores them and clears [isLoading]. */
    fun loadGroups() {
        if (isLoading) return
        isLoading = true
        val param = HttpRequestParam(AppConfigHolder.get().config.api.expressionListUrl, 2)
        RequestUtils.request(param, null, CallbackHandler(this, 2))
    }

    /** [text] with every known expression name (such as "[smile]") shown as its picture. */
    fun parseText(text: String?): CharSequence {
        if (text.isNullOrEmpty()) return ""
        val out = SpannableString(text)
        val size = (context.resources.displayMetrics.density * PICTURE_DP).toInt()
        for (match in NAME.findAll(text)) {
            val bitmap = pictures[match.value] ?: continue
            val drawable = BitmapDrawable(context.resources, bitmap)
            drawable.setBounds(0, 0, size, size)
            out.setSpan(
                ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                match.range.first,
                match.range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return out
    }

    fun parse(text: String?): CharSequence = parseText(text)

    /** Stores the recently used expressions, the least recent first. */
    fun saveRecentCache() {
        val list = ArrayList(cache.snapshot().values)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_RECENT, JsonHelper.toJson(list)).apply()
    }

    private fun restoreRecentCache() {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RECENT, null)
            ?: return
        val list: List<BlExpressionBean>? = try {
            JsonHelper.gson.fromJson(json, object : TypeToken<List<BlExpressionBean>>() {}.type)
        } catch (e: Exception) {
            null
        }
        list?.forEach { bean ->
            bean.expressionId?.let { cache.put(it, bean) }
            loadPicture(bean)
        }
    }

    /** Downloads the picture of [bean] in the background so [parseText] can show it. */
    private fun loadPicture(bean: BlExpressionBean) {
        val name = bean.expressionName
        val url = bean.expressionUrl
        if (name.isNullOrEmpty() || url.isNullOrEmpty() || pictures.containsKey(name)) return
        ThreadUtils.execute {
            try {
                val bitmap = Glide.with(context).asBitmap().load(url).submit().get()
                pictures[name] = bitmap
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val RECENT_SIZE = 14
        private const val PICTURE_DP = 20
        private const val PREFS = "bl_expression"
        private const val KEY_RECENT = "recent_expressions"
        private val NAME = Regex("\\[[^\\[\\]]+]")

        @Volatile
        private var instance: ExpressionCache? = null

        @JvmStatic
        fun getInstance(): ExpressionCache =
            instance ?: synchronized(this) { instance ?: ExpressionCache().also { instance = it } }
    }
}
