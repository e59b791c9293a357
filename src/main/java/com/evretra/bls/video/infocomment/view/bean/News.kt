/*
 * Immutable news record in which every field has a default except imageInfoModel, which must be
 * passed on construction.
 */
package com.evretra.bls.video.infocomment.view.bean

import androidx.annotation.Keep

@Keep
data class News (
    val path:String = "",
    val showNewsType:Int = 0,
    val status:Int = 0,
    val newsId:String= "",
    val pubTime:Long = 0L,
    val imageInfoModel:ImageInfoModel,
    val langId:Int =0,
    val title:String ="",
)
