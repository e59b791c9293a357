package com.evretra.bls.uilib.helper

import ct4.module.news.common.bean.flash.NewsTagBean
import ct4.module.news.common.bean.flash.TagBean
import prefs.PreferenceStore

/**
 * The news tags the user follows, kept as tag ids (in SP_NAME_NEWS under NEWS_TAG_IDS, the same
 * entry the tag settings screen reads).
 */
class NewsTagHelper private constructor() {

    /** The followed tag ids. */
    fun getTagIds(): List<String> =
        PreferenceStore.getString(SP_NAME, KEY_TAG_IDS).split(',').filter { it.isNotBlank() }

    private fun saveIds(ids: Collection<String>) {
        PreferenceStore.instance.putString(SP_NAME, KEY_TAG_IDS, ids.joinToString(","))
    }

    /** Keeps the checked tags of [categories]; when [replace] is false, adds them to the kept ones. */
    fun update(categories: List<NewsTagBean>, replace: Boolean) {
        val checked = categories.flatMap { it.tagList }.filter { it.checked }.map { it.tagId }
        saveIds(if (replace) checked else (getTagIds() + checked).distinct())
    }

    /**
     * Makes [tags] the followed tags. When they differ from [source] (the tags followed before),
     * the new choice is also sent to the server.
     */
    fun syncTags(tags: List<TagBean>, source: List<TagBean>) {
        val ids = tags.map { it.tagId }
        if (ids.toSet() != source.map { it.tagId }.toSet()) {
            NewsTagManager.getInstance().saveTags(tags, 0)
        } else {
            saveIds(ids)
        }
    }

    internal fun keep(ids: List<String>) = saveIds(ids)

    companion object {
        const val SP_NAME = "SP_NAME_NEWS"
        const val KEY_TAG_IDS = "NEWS_TAG_IDS"

        private val INSTANCE by lazy { NewsTagHelper() }

        @JvmStatic
        fun getInstance(): NewsTagHelper = INSTANCE

        @JvmStatic
        fun instance(): NewsTagHelper = INSTANCE
    }
}
