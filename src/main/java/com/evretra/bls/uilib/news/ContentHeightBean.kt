/*
 * Holds a page height in dp and whether the page has a video and that video has finished.
 */
package com.evretra.bls.uilib.news

data class ContentHeightBean(
    val h5height:Int,
    val hasVideo:Boolean,
    val videoFinish:Boolean
)
