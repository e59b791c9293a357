package com.evretra.bls.video.videomain.entity

import java.io.Serializable

/**
 * A video category of the video home: its sub-categories and the first videos of it.
 */
class VideoMainBean(
    val id: Int,
    val name: String,
) : Serializable {
    var categoryList: List<CategoryListBean> = emptyList()
    var videoList: List<VideoBean> = emptyList()

    /**
     * A sub-category; it may hold its own sub-categories.
     */
    class CategoryListBean(
        val id: Int,
        val name: String,
        categoryList: List<CategoryListBean>? = null,
    ) : Serializable {
        var categoryList: List<CategoryListBean> = categoryList ?: emptyList()
    }
}
