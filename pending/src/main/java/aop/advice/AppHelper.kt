package aop.advice

import android.content.res.Resources
import android.os.Bundle
import com.app.ct4.lib.network.R
import com.evretra.bls.news.databinding.NewsItemAnalystV2Binding
import com.evretra.bls.news.newsmain.view.NewsMainFragment
import com.evretra.bls.news.widget.NewsSettingNewDialog
import com.evretra.bls.uilib.helper.TradeViewHolder
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.CommonPageHeader
import com.facebook.FacebookException
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.share.internal.ShareInternalUtility
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareOpenGraphContent
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideoContent
import com.google.gson.JsonParseException
import com.galvenia.common.utils.ActivityTracker
import com.galvenia.common.utils.ResourceUtils
import errors.DataException
import json.JsonHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import chart.ChartHolder
import aop.AopInterceptor
import logging.Logger
import chartdata.ChartData
import chartprovider.CalendarChartHelper
import chartsets.DataSetBase
import coroutinehandling.ExceptionHandlers
import coroutinehandling.CoroutineNameWrapper
import app.support.AppUtils
import market.MarketLotsCallback
import chartformat.ChartCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.m_2
import org.json.JSONException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.UUID
import javax.net.ssl.SSLHandshakeException

/**
 * kind picks which kept method body dispatchAopCall runs: 4, 5 and 13 are matched explicitly, and
 * every other value falls to the NewsSettingNewDialog branch.
 */
class AppHelper(val kind:Int): ChartCallback, ChartHolder, Callback<Any>, AopInterceptor {

     // Calls the original method bodies kept by AndroidAOP
     override fun dispatchAopCall(instance: Any?, args: Array<Any?>?) {
        // Each branch casts instance to its own type, so a kind paired with the wrong instance
        // throws ClassCastException. An unknown kind is not rejected; it takes the else branch.
        when(kind)
        {
            4->{
                // Static call: instance and args are not used here.
                PageJumpUtil.`startLinkEmail$$7d91d1b2ddf1b24f5a943e3d7c8e3af6$$AndroidAOP`()
            }
            5->{
                (instance as CommonPageHeader).`onClickSearch$$1b0003c1508efc45d6ba857aeab5f3af$$AndroidAOP`()
            }
            13->{
                (instance as NewsMainFragment).`onClickSearch$$a33e4eee1520e45010f630c60833fe25$$AndroidAOP`()
            }
            else ->{
                (instance as NewsSettingNewDialog).`openSettingTag$$57ad74cbce275dd2def216481a50e6d8$$AndroidAOP`()
            }
        }
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) { }

    override fun onFailure(call: Call<Any>, t: Throwable) { }

     /**
      * The set's fill reaches 0 when it crosses zero. Otherwise it reaches the chart edge on its
      * own side, or 0 if the whole data spans that side of zero. Example: set 2..8 with data min
      * -5 gives 0; with data min 1 it gives yChartMin.
      */
     override fun computeFillLinePosition(set: DataSetBase, chart: CalendarChartHelper): Float {
         var fillMin: Float = chart.yChartMax
         var chartMin: Float = chart.yChartMin
         val data: ChartData = chart.lineData
         if (set.yMax > 0f && set.yMin < 0f) return 0f

         if (data.maxY > 0f) fillMin = 0f

         if (data.minY < 0f) chartMin = 0f

         // With the early return above, reaching the else side means set.yMax <= 0 and set.yMin <
         // 0, so the fill goes upward.
         return if (set.yMin >= 0f) chartMin else fillMin
     }
    companion object{
        fun newCompletedTask(): m_2<Any?> {
            val deferred=m_2<Any?>(true)
            deferred.P(null)
            return deferred
        }

        fun createTradeViewHolder(binding: NewsItemAnalystV2Binding) : TradeViewHolder{
          return   TradeViewHolder(
                binding.tvTitle,
                binding.tradeDirection,
                binding.tvStatus,
                binding.tvProfitStatus,
                binding.point,
                binding.tranIngGif,
                binding.llStatus,
                binding.llProfitLoss
            )
        }

        fun createEmptyValueHolder() = MarketLotsCallback<Any>(null)

        fun Any.toJsonString() = JsonHelper.Gson2.toJson(this)

        /**
         * Adding 0.5 before truncating rounds half up for non-negative input: 3 dp at density
         * 2.625 is 7.875 + 0.5, giving 8. The system display density is used, not a per-context
         * one.
         */
        fun dpToPx(integer: Int) =((integer.toFloat()*Resources.getSystem().displayMetrics.density)+ 0.5).toInt()

        /**
         * Returns null for video content and for any type not listed, so callers must handle null.
         * Only JSONException is rethrown as FacebookException; other failures propagate unchanged.
         */
        fun buildShareBundle(callId: UUID, shareContent: ShareContent<*, *>): Bundle? {
            Validate.notNull(shareContent, "shareContent")
            Validate.notNull(callId, "callId")
            return when (shareContent) {
                is ShareLinkContent -> {
                    val bundle0 = buildCommonBundle(shareContent)
                    // putNonEmptyString skips null or empty values, so absent fields leave no key
                    // rather than an empty string.
                    Utility.putNonEmptyString(bundle0, "com.facebook.platform.extra.TITLE", shareContent.contentTitle)
                    Utility.putNonEmptyString(bundle0, "com.facebook.platform.extra.DESCRIPTION", shareContent.contentDescription)
                    if (shareContent.imageUrl != null) {
                        Utility.putNonEmptyString(
                            bundle0,
                            "com.facebook.platform.extra.IMAGE",
                            shareContent.imageUrl.toString()
                        )
                    }
                    bundle0
                }

                is SharePhotoContent -> {
                    val bundle1 = ShareInternalUtility.getPhotoUrls(shareContent, callId)
                    val commonBundle = buildCommonBundle(shareContent)
                    // Copied into an ArrayList because putStringArrayList accepts only ArrayList.
                    commonBundle.putStringArrayList("com.facebook.platform.extra.PHOTOS", ArrayList(bundle1))
                    commonBundle
                }

                is ShareVideoContent -> null
                is ShareOpenGraphContent -> {
                    try {
                        val jsonObject = ShareInternalUtility.toJSONObjectForCall(callId, shareContent)
                        val bundle = buildCommonBundle(shareContent)
                        Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.PREVIEW_PROPERTY_NAME", shareContent.previewPropertyName)
                        Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.ACTION_TYPE", shareContent.action!!.getString("og:type"))
                        Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.ACTION", jsonObject.toString())
                        bundle
                     } catch (e: JSONException) {
                      throw FacebookException("Unable to create a JSON Object from the provided ShareOpenGraphContent: " + e.message)
                    }
                }

                else -> null
            }
        }

        fun buildCommonBundle(shareContent: ShareContent<*, *>): Bundle {
            val bundle = Bundle()
            val uri = shareContent.contentUrl
            if (uri != null) {
                Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.LINK", uri.toString())
            }
            Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.PLACE", shareContent.placeId)
            Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.REF", shareContent.ref)
            // Always written as false, whatever the content holds.
            bundle.putBoolean("com.facebook.platform.extra.DATA_FAILURES_FATAL", false)
            val peopleIds = shareContent.peopleIds
            if (!Utility.isNullOrEmpty(peopleIds)) {
                bundle.putStringArrayList("com.facebook.platform.extra.FRIENDS", ArrayList(peopleIds))
            }
            return bundle
        }

        fun getStringRes(id: Int): String {
            // Prefers the tracked current context, so strings follow its configuration. Falls back
            // to ResourceUtils when no context is tracked.
            return  ActivityTracker.currentContext()?.getString(id)?: ResourceUtils.getString3(id)}

        /**
         * Always returns a DataException that keeps the throwable as its cause. The detailed HTTP
         * status text only reaches the debug log; users only ever see the generic network, parse
         * or unknown message.
         */
        fun mapThrowable(throwable: Throwable): DataException {
            var errorMessage=""
            when (throwable) {
                is HttpException -> run {
                    errorMessage = getStringRes(R.string.common_net_error)
                    if (Logger.debug) {
                        val code=throwable.code()
                        val httpError =  when(code){
                            HttpURLConnection.HTTP_UNAUTHORIZED->"未授权的请求"
                            HttpURLConnection.HTTP_FORBIDDEN->"禁止访问"
                            HttpURLConnection.HTTP_NOT_FOUND->"服务器地址未找到"
                            HttpURLConnection.HTTP_BAD_GATEWAY->"无效的请求"
                            HttpURLConnection.HTTP_INTERNAL_ERROR->"服务器出错"
                            HttpURLConnection.HTTP_UNAVAILABLE->"服务器不可用"
                                HttpURLConnection.HTTP_CLIENT_TIMEOUT->"请求超时"
                            HttpURLConnection.HTTP_MOVED_TEMP->"网络错误"
                                504->"网关响应超时"
                                417->"接口处理失败"
                              else->"网络或服务器错误"
                        }
                        Logger.d("ExceptionHandle", "HttpException:$httpError")
                    }
                }
                is SocketTimeoutException, is ConnectException, is UnknownHostException ,is UnknownServiceException -> {
                    errorMessage =  getStringRes(R.string.common_net_error)
                }
                is JsonParseException, is JSONException -> {
                    errorMessage =   getStringRes(R.string.common_parse_error)
                }
                else -> errorMessage =  if(throwable is SSLHandshakeException) getStringRes(R.string.common_net_error) else getStringRes(R.string.common_unknown_error)
            }
            return DataException(errorMessage, throwable)
        }

        fun wrapInList(result: Any?): List<Any?> {
            // The list is immutable and holds exactly one element, which may be null.
            return Collections.singletonList(result)
        }

        /**
         * Every handler runs even if an earlier one throws. Afterwards the original exception is
         * always passed to the thread's uncaught handler, so it is reported even when a handler
         * dealt with it.
         */
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            for (handler in ExceptionHandlers.handlers) {
                try {
                    handler.handleException(context, exception)
                } catch (t: Throwable) {
                    // A handler that rethrows the same exception reports it as is. Any other
                    // failure is wrapped, with the original attached as suppressed.
                    val unexpectedException = if (exception === t) exception else {
                        val result = RuntimeException("Exception while trying to handle coroutine exception", t)
                        AppUtils.addSuppressedException(result,exception)
                        result
                    }
                    Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, unexpectedException) }
                }
            }
            // Attaching the coroutine name may fail; runCatching keeps that from stopping the
            // final report.
            kotlin.runCatching {
                AppUtils.addSuppressedException(exception, CoroutineNameWrapper(context))
            }
            Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
        }

        fun isSameDay(calendar: Calendar, calendar1: Calendar): Boolean {
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. Each calendar is read
            // in its own time zone.
            return calendar[1] == calendar1[1] && calendar[2] == calendar1[2] && calendar[5] == calendar1[5]
        }
    }
}
