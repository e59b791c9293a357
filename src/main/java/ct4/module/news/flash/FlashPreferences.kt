package ct4.module.news.flash

import android.content.Context
import aop.advice2.AppUtils
import com.google.gson.Gson
import ct4.module.news.common.bean.flash.NewsTagBean

/**
 * The flash list's settings: important-only ([Settings.enabled] 1) and the chosen tags, saved as
 * JSON under SP_NAME_NEWS/FLASH_SETTINGS.
 */
object FlashPreferences {

    class Settings {
        /** 1 shows only important flashes. */
        var enabled: Int = 0

        /** The chosen tag ids; null until the user saved a choice, then the tags' defaults apply. */
        var tagIds: MutableSet<String>? = null
    }

    private var settings: Settings? = null

    /** The tags the settings dialog shows; their checked flags are the pending choice. */
    @JvmStatic
    var tags: List<NewsTagBean> = emptyList()

    /** Set when the user changed a tag in the dialog since it opened. */
    @JvmStatic
    var changed: Boolean = false

    private val prefs get() = AppUtils.getApp().getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE)

    @JvmStatic
    fun getSettings(): Settings {
        settings?.let { return it }
        val json = prefs.getString("FLASH_SETTINGS", null)
        val loaded = try {
            json?.let { Gson().fromJson(it, Settings::class.java) }
        } catch (e: Exception) {
            null
        } ?: Settings()
        settings = loaded
        return loaded
    }

    @JvmStatic
    fun save() {
        prefs.edit().putString("FLASH_SETTINGS", Gson().toJson(getSettings())).apply()
    }

    /** Takes the checked tags of [tags] as the chosen ones and saves. */
    @JvmStatic
    fun saveCheckedTags() {
        getSettings().tagIds = tags.flatMap { it.tagList }.filter { it.checked }.mapTo(HashSet()) { it.tagId }
        changed = false
        save()
    }

    /** Sets each tag's checked flag from the saved choice, or from its default when none was saved. */
    @JvmStatic
    fun restoreChecked(list: List<NewsTagBean>) {
        val ids = getSettings().tagIds
        for (category in list) {
            for (tag in category.tagList) {
                tag.checked = ids?.contains(tag.tagId) ?: (tag.defaultStatus == 1)
            }
            category.all = category.tagList.isNotEmpty() && category.tagList.all { it.checked }
        }
    }

    /** The ids to ask the server for, comma separated; "" asks for every tag. */
    @JvmStatic
    fun tagIdsParam(): String = getSettings().tagIds?.joinToString(",") ?: ""
}
