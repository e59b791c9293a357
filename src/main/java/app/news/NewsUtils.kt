/*
 * Gathers static helpers called from Java: favourite add, cancel and list requests, lenient number
 * parsing, offset-based rounding, string joining, switchable logging, ad click routing, news
 * preference reads and a push acknowledgement written to a WebSocket channel. Apart from
 * logEnabled, which gates the two log helpers, they keep no state of their own. At each call they
 * read the application's shared preferences, the app config holder or the push client's regId. As
 * an AopInterceptor, the object also hands an intercepted comment-list click on to the presenter.
 */
package app.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import aop.AopInterceptor
import aop.args.AopArgs
import app.support.UiHelpers
import ct4.module.news.common.bean.calendar.CalendarFilter
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.ad.bean.IdInfo
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.opactivity.ActivityListBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.evretra.commonlib.net.CallBack
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.xutils.http.HttpRequestParam
import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.utils.SpushPrefs
import config.AppConfigHolder
import ct4.common.simpleRouter.SimpleRouter
import io.netty.channel.ChannelHandlerContext
import json.JsonHelper
import logging.Logger
import org.json.JSONObject
import tracking.AdEventReporter
import aop.advice2.AppUtils
import java.util.Objects

object NewsUtils : AopInterceptor {

    /**
     * Only logDebug and logError check this flag; other logging in this object ignores it.
     */
    @JvmField
    var logEnabled = true
    @JvmField
    var platSelect: PlatSelectEvent? = null

    @JvmStatic
    fun addFavourite(favourType: Int, refId: String?, callBack: CallBack?) {

        var cancelCollectParams = HttpRequestParam(AppConfigHolder.getInstance().apiConfig.favourUrls.addUrl, 1)
        cancelCollectParams.addQuery("favourType", favourType.toString())
        cancelCollectParams.addQuery("refId", refId)

        RequestUtils.request(cancelCollectParams, null, callBack)
    }

    @JvmStatic
    fun cancelFavourite(favourType: Int, refId: String?, callBack: CallBack?) {

        var params = HttpRequestParam(AppConfigHolder.getInstance().apiConfig.favourUrls.cancelUrl, 4)
        params.addQuery("favourType", favourType.toString())
        params.addQuery("refId", refId)

        RequestUtils.request(params, null, callBack)
    }

    // ceiling of the value, valid for values above -16384
    @JvmStatic
    fun roundUpFloat(number : Float):Int {
        // The offset keeps the sum positive, so toInt, which truncates, acts as floor of the value
        // plus almost one: 2.3 gives 16387.3, truncated to 16387, minus 16384 is 3, while 2.0
        // gives 16386.99…, so 2.
        return (number + 16384.999999999996).toInt() - 16384
    }


    //发送确认消息回消息的推送中心
    @JvmStatic
    fun sendAckMessage(context: ChannelHandlerContext,msgId : String){
        // The in-memory regId wins; the stored one is used only when that is null.
        var regId= PushApiClient.regId ?: SpushPrefs.readPref("regId")
        val payload = mapOf(
            "msgId" to msgId, // 推送消息的 ID
            "regId" to regId // 设备注册 ID
        )

        // Message type 3 is the acknowledgement.
        context.writeAndFlush(io.netty.handler.codec.http.websocketx.TextWebSocketFrame(JsonHelper.Gson2.toJson(mapOf("type" to 3, "data" to payload))))

    }
    @JvmStatic
    fun concatStrings(str: String?, vararg args: Any?): String {
        // A null prefix becomes empty, and each argument goes through StringBuilder.append, so a
        // null argument adds the text null.
        val result = StringBuilder(str ?: "")
        for (arg in args) {
            result.append(arg)
        }
        return result.toString()
    }
    @JvmStatic
    fun joinValues(str1: String?, str2: String?, str3: String?): String {
        // Null or empty parts are replaced with the default calendar string, so ("a", null, "c")
        // gives a, the default and c, joined by commas.
        return (if (str1.isNullOrEmpty()) ResourceUtils.getString3(R.string.news_calendar_value_default) else str1)
            .plus(",")
            .plus(if (str2.isNullOrEmpty()) ResourceUtils.getString3(R.string.news_calendar_value_default) else str2)
            .plus(",")
            .plus(if (str3.isNullOrEmpty()) ResourceUtils.getString3(R.string.news_calendar_value_default) else str3)
    }

    @JvmStatic
    fun logDebug(msg: String) {
        if (logEnabled) {
            Log.d("STL", msg)
        }
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (logEnabled) {
            Log.e(tag, msg)
        }
    }

    @JvmStatic
    fun handleAdJump(adInfo: AdInfo) {
        // Types 1 and 2 are tried in this first block and types 6 to 10 in the second when below,
        // which runs even if this block failed; any other type does nothing.
        try {
            when (adInfo.getJumpType()) {
                1 -> {  // 跳内部网页 url
                    PageJumpUtil.openCommonWeb(adInfo.getJumpUrl())
                }
                2 -> {   //跳内部视频
                    val idInfo =
                        JsonHelper.Gson2.fromJson(
                            adInfo.getJumpParam(),
                            IdInfo::class.java
                        )
                    // Concatenating onto an empty string turns the parsed id into its text form.
                    PageJumpUtil.openVideoDetail("" + idInfo.id)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
        when (adInfo.getJumpType()) {
            6 -> {   //  新闻-分类
                try {
                    val idInfo =
                        JsonHelper.Gson2.fromJson(
                            adInfo.getJumpParam(),
                            IdInfo::class.java
                        )
                    PageJumpUtil.openNewsDetailWithOptType(
                        "" + idInfo.id,
                        "-1"
                    )
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
            7 -> {   //  新闻-详情
                try {
                    val idInfo =
                        JsonHelper.Gson2.fromJson(
                            adInfo.getJumpParam(),
                            IdInfo::class.java
                        )
                    // The cast throws unless the parsed id is an Int, and the catch then only
                    // logs, so nothing opens.
                    val id = idInfo.id as Int
                    val bundle = Bundle()
                    bundle.putInt("action_tag", id)
                    bundle.putInt("action_data", 0)
                    SimpleRouter.Holder.INSTANCE.navigate(bundle, "news_detail_activity")
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
            8 -> {   //  埋点事件上报
                val jumpParamJO: JSONObject
                try {
                    jumpParamJO = JSONObject(
                        adInfo.getJumpParam()
                    )
                    // If parsing or reporting throws, the stack trace is only printed.
                    AdEventReporter.report(jumpParamJO)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            9 -> {   //  H5网页
                try {
                    val titleStr = ""
                    // The web page gets an empty title and a bean with only its mobile URL set.
                    val activityListBean = ActivityListBean()
                    activityListBean.setMobileUrl(adInfo.getJumpUrl())
                    val bundle = Bundle()
                    bundle.putString("action_tag", titleStr)
                    bundle.putSerializable("activityListBean", activityListBean)
                    SimpleRouter.Holder.INSTANCE.navigate(bundle, "web_page_operate")
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
            10 -> {  // 跳外部浏览器打开 url
                try {
                    val uri: Uri = Uri.parse(adInfo.getJumpUrl())
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // The flag is needed because the activity is started from the application
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Intent.ACTION_VIEW
                    AppUtils.getApplication().startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun isSpecialChannel(channelId: String?): Boolean {
        // Objects.equals tolerates null, which matches none of the five ids.
        return Objects.equals(channelId, "106") ||
                Objects.equals(channelId, "105") ||
                Objects.equals(channelId, "108") ||
                Objects.equals(channelId, "110") ||
                Objects.equals(channelId, "104")
    }

    // floor of the value, valid for values above -16384
    @JvmStatic
    fun roundHalfFloat(number : Float):Int {
        // Adding the offset makes truncation act as floor: -2.5 gives 16381.5, truncated to 16381,
        // minus 16384 is -3, and 2.7 gives 2.
        return (number + 16384.0).toInt() - 16384
    }

    @JvmStatic
    fun parseFloatSafe(
        str: String?,
        defaultValue: Float,
        validator: ((String) -> Boolean)? = null
    ): Float {
        // Null and blank input return the default before the validator runs, so it never sees
        // them; only NumberFormatException is caught, so anything the validator throws reaches the
        // caller.
        return when {
            str == null || str.isBlank() -> defaultValue
            validator != null && !validator.invoke(str) -> defaultValue
            else -> try {
                // Text such as "1e3" parses to 1000.0, while "abc" is logged and returns the
                // default.
                str.toFloat()
            } catch (e: NumberFormatException) {
                UiHelpers.logError(e)
                defaultValue
            }
        }
    }

    /**
     * Null, blank or unparsable text gives 0.0 when bit 0 of flags is set and NaN otherwise; the
     * infix and binds tighter than !=, so with the default flags of 1, "x" gives 0.0, while flags
     * of 2 give NaN.
     */
    @JvmStatic
    fun parseDoubleOrNaN(flags: Int = 1, value: String?): Double =
        (value
            ?.takeUnless { it.isBlank() }
            ?.toDoubleOrNull())
            ?: if (flags and 1 != 0) 0.0 else Double.NaN

    @JvmStatic
    fun parseLongSafe(value: String?): Long {
        return when {
            // Null or blank gives 0 at once; decimals like "1.5" and values beyond the Long range
            // throw NumberFormatException, which is logged and also gives 0.
            value == null || value.isBlank() -> 0L
            else -> try {
                value.toLong()
            } catch (e: NumberFormatException) {
                UiHelpers.logError(e)
                0L
            }
        }
    }
    @JvmStatic
    fun getCalendarFilter(): CalendarFilter {
        // A missing key and JSON that Gson fails to parse both yield a new default CalendarFilter.
        val sp  = AppUtils.getApplication().getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE)
        val json = sp.getString("CALENDAR_FILTER",null)
        return if(json == null) CalendarFilter() else
            try {
                JsonHelper.Gson2.fromJson(json, CalendarFilter::class.java)
            }catch (e:Exception){ CalendarFilter() }
    }
    @JvmStatic
    fun queryFavourites(favourType: Int, pageIndex: Int, pageSize: Int, uid: Int, callBack: CallBack?) {

        // Requests one page of the user's favourites of the given type; the numbers are sent as
        // query strings.
        var cancelCollectParams = HttpRequestParam(AppConfigHolder.getInstance().apiConfig.userUrls.favourListUrl, 2)
        cancelCollectParams.addQuery("uid", uid.toString())
        cancelCollectParams.addQuery("favourType", favourType.toString())
        cancelCollectParams.addQuery("pageIndex", pageIndex.toString())
        cancelCollectParams.addQuery("pageSize", pageSize.toString())

        RequestUtils.request(cancelCollectParams, null, callBack)
    }

    @JvmStatic
    fun isCalendarPushEnabled(): Boolean {
        // Calendar push counts as enabled when the key has never been written.
        return AppUtils.getApplication().getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE).getBoolean("NEWS_PUSH_CALENDAR_ENABLE", true)
    }
    @JvmStatic
    fun isVoicePushOn(): Boolean {
        // Voice push counts as off when the key has never been written.
        return AppUtils.getApplication().getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE).getBoolean("NEWS_PUSH_VOICE", false)
    }

    /**
     * The AOP framework must pass the presenter as target, then a CommentBean and an index that
     * unwraps to an Int; anything else fails with ClassCastException.
     */
    override fun invoke(target: Any?, args: Array<Any?>) {
        val presenter = target as ImpVideoCommentPresenter
        val comment = args[0] as CommentBean
        val index = AopArgs.unwrap(args[1]) as Int
        // Forwards the same comment and index to the presenter's method of this name, so the
        // intercepted click goes on to it.
        presenter.`v2pClickCommentList$$eee0c95f625cabc2de8410b6bd8f15f4$$AndroidAOP`(comment, index)
    }

}
