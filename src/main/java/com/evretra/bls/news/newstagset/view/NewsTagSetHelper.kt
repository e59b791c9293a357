package com.evretra.bls.news.newstagset.view

import com.evretra.bls.news.newstagset.entity.NewsTagTypeBean
import ct4.module.news.common.bean.flash.TagBean
import prefs.PreferenceStore

/**
 * The tag choice of the flash-news settings: every category from the server ([tagTypeList]) and
 * the tags the user keeps. The choice is stored in SP_NAME_NEWS under [KEY_TAG_IDS] as ids joined
 * by commas; with nothing stored the tags with defaultStatus 1 count as chosen.
 */
class NewsTagSetHelper(val activity: NewsTagSetActivity) {

    val tagTypeList = ArrayList<NewsTagTypeBean>()

    /** Whether the screen was opened from the first-run guide ("action_tag" true). */
    val fromGuide: Boolean get() = activity.intent.getBooleanExtra("action_tag", false)
    val isHomeMode: Boolean get() = fromGuide

    /** Every tag of every category. */
    val tagList: List<TagBean> get() = tagTypeList.flatMap { it.tagList.orEmpty() }
    val tags: List<TagBean> get() = tagList

    /** Takes the categories from the server and marks the stored (or default) choice. */
    fun setTagTypes(types: List<NewsTagTypeBean>) {
        tagTypeList.clear()
        tagTypeList.addAll(types.filter { !it.tagList.isNullOrEmpty() })
        val saved = savedIds()
        tagList.forEach { tag ->
            tag.checked = if (saved.isEmpty()) tag.defaultStatus == 1 else tag.tagId in saved
        }
        tagTypeList.firstOrNull()?.isExpand = true
    }

    fun getSelectedTags(): List<TagBean> = tagList.filter { it.checked }
    fun collectTags(): List<TagBean> = getSelectedTags().ifEmpty { getDefaultTags() }
    fun getDefaultTags(): List<TagBean> = tagList.filter { it.defaultStatus == 1 }

    /** From the guide every chosen tag is kept, or the defaults when nothing is chosen. */
    fun collectGuideTags(): List<TagBean> = collectTags()

    /** The tags stored before this screen opened. */
    fun getSourceTags(): List<TagBean> {
        val saved = savedIds()
        return tagList.filter { it.tagId in saved }
    }

    fun getTagType(): Int = if (fromGuide) 1 else 0

    fun isAllSelected(): Boolean = tagList.isNotEmpty() && tagList.all { it.checked }

    fun selectAll(selected: Boolean) {
        tagList.forEach { it.checked = selected }
    }

    fun saveTags(list: List<TagBean>) {
        PreferenceStore.instance.putString(SP_NAME, KEY_TAG_IDS, list.joinToString(",") { it.tagId })
    }

    fun updateTags(list: List<TagBean>) = saveTags(list)

    private fun savedIds(): Set<String> =
        PreferenceStore.getString(SP_NAME, KEY_TAG_IDS).split(',').filter { it.isNotBlank() }.toSet()

    companion object {
        const val SP_NAME = "SP_NAME_NEWS"
        const val KEY_TAG_IDS = "NEWS_TAG_IDS"
    }
}
