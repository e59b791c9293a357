/*
 * Immutable reply record; commentedUser, commentUser and imageInfoModel have no defaults, and
 * imageInfoModel may be passed as null.
 */
package com.evretra.bls.video.infocomment.view.bean

import androidx.annotation.Keep

@Keep
data class Reply(

    val ipArea:String = "",
    val commentedUser:CommentedUser,
    val commentUser:CommentUser,
    val comment:String = "",
    val imageInfoModel:List<ImageInfoModel>?,
    val likeCount:Int = 0,
    val status:Int = 0,
    val id:String = "",
    val commentTime:Long =0L,
    val liked:Boolean = false,
    val rootComment:Boolean = false,
    val topComment:Boolean = false,


)
