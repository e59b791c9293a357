package ct4.module.market.common.bean

import android.content.Context
import aop.advice2.AppUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import market.quote.QuoteLabelResolver

/**
 * The user's quote columns (order and shown flag), kept in the "SP_quote_field" preferences under
 * "quote_field_list".
 */
object QuoteFieldManager {

    private const val SP_NAME = "SP_quote_field"
    private const val KEY_LIST = "quote_field_list"

    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    /**
     * The lists' own columns (ask, bid, spread) shown, the other labelled fields hidden.
     */
    private fun defaultFields(): MutableList<QuoteFieldBean> =
        listOf(48, 47, 43, 6, 42, 46, 3, 4).mapTo(ArrayList()) {
            QuoteFieldBean(it, QuoteLabelResolver.labelFor(it)).apply { setShow(it == 48 || it == 47 || it == 43) }
        }

    private fun prefs() = AppUtils.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * The saved columns, or the default ones when nothing (or nothing readable) is saved.
     */
    fun getFieldList(): MutableList<QuoteFieldBean> {
        val json = prefs().getString(KEY_LIST, null) ?: return defaultFields()
        return try {
            val type = object : TypeToken<ArrayList<QuoteFieldBean>>() {}.type
            gson.fromJson<ArrayList<QuoteFieldBean>>(json, type)?.takeIf { it.isNotEmpty() } ?: defaultFields()
        } catch (e: Exception) {
            defaultFields()
        }
    }

    /**
     * The shown columns of the saved list, in its order; null while the user has saved none.
     */
    fun getSavedShowFields(): List<QuoteFieldBean>? =
        if (prefs().contains(KEY_LIST)) getFieldList().filter { it.isShow } else null

    fun reset() {
        prefs().edit().remove(KEY_LIST).apply()
    }
}
