package util

import android.content.Context
import app.util2.AppUtils
import com.evretra.bls.uilib.widget.share.ShareBean
import ct4.common.net.ReturnModel

/*
 * Function forms of helpers kept in app.util2.AppUtils.
 */

/** The answer with its body (JSON text) parsed as clz; an unsuccessful answer keeps no body. */
@Suppress("UNCHECKED_CAST")
fun <T> ReturnModel<*>?.toModelWithBody(clz: Class<T>): ReturnModel<T> =
    AppUtils.toModelWithBody(this, clz) as ReturnModel<T>

/** Shares shareBean through the system share sheet (its picture, or its title, content and link). */
fun shareContent(context: Context, shareBean: ShareBean) = AppUtils.shareContent(context, shareBean)

/** A set holding only this text. */
fun String.toHashSet(): HashSet<String> = hashSetOf(this)
