package com.evretra.bls.video.videomain.entity

import java.io.Serializable

/**
 * One video of a list: cover, title, length and counts.
 */
data class VideoBean(
    val videoId: Int = 0,
    val name: String = "",
    val image: String = "",
    val duration: Long = 0,
    val playCount: Long = 0,
    val member: Boolean = false,
    val publishTime: Long = 0,
) : Serializable
