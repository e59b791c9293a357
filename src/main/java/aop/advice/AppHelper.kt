/*
 * Bundles unrelated helpers behind one class and its companion. An AppHelper instance serves as an
 * AOP interceptor that dispatches on kind, as a chart fill-line formatter and as a Retrofit String
 * callback that ignores its results. The companion functions keep no state and include app-context
 * access, an already-completed deferred, dp-to-pixel conversion, share-bundle building, and
 * mapping a throwable to a DataException with a message resolved through getStringRes.
 * handleCoroutineException forwards a coroutine failure to service-loaded handlers and then to the
 * current thread's uncaught-exception handler.
 */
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
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.share.internal.LegacyNativeDialogParameters
import com.facebook.share.model.ShareContent
import com.google.gson.JsonParseException
import com.galvenia.common.utils.ActivityTracker
import com.galvenia.common.utils.ResourceUtils
import errors.DataException
import json.JsonHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import com.github.mikephil.charting.formatter.IFillFormatter
import aop.AopInterceptor
import logging.Logger
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader
import app.support.AppUtils
import market.MarketLotsCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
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
 * kind picks which kept method body invoke runs: 4, 5 and 13 are matched explicitly, and
 * every other value falls to the NewsSettingNewDialog branch.
 */
class AppHelper(val kind:Int): IFillFormatter, Callback<String>, AopInterceptor {

     // Calls the original method bodies kept by AndroidAOP
     override fun invoke(instance: Any?, args: Array<Any?>) {
        // For kinds 5, 13 and the else branch, instance must be of the cast type, or the cast
        // throws ClassCastException; a null instance fails the cast too.
        when(kind)
        {
            4->{
                // This is a static call on PageJumpUtil, so for kind 4 instance is not read and
                // may be null.
                PageJumpUtil.`startLinkEmail$$7d91d1b2ddf1b24f5a943e3d7c8e3af6$$AndroidAOP`()
            }
            5->{
                (instance as CommonPageHeader).`onClickSearch$$1b0003c1508efc45d6ba857aeab5f3af$$AndroidAOP`()
            }
            13->{
                (instance as NewsMainFragment).onClickSearch()
            }
            else ->{
                (instance as NewsSettingNewDialog).`openSettingTag$$57ad74cbce275dd2def216481a50e6d8$$AndroidAOP`()
            }
        }
    }

    /**
     * Both callbacks are empty, so a call enqueued with an AppHelper drops its response body and
     * any failure.
     */
    override fun onResponse(call: Call<String>, response: Response<String>) { }

    override fun onFailure(call: Call<String>, t: Throwable) { }

     /**
      * Picks the y value the fill of a line set reaches toward. A set crossing zero fills to 0. An
      * all-positive set fills down to the chart's bottom, or to 0 if any data dips below 0.
      * Otherwise it fills up to the chart's top, or to 0 if any data rises above 0. Example: a set
      * from -8 to -2 on a chart whose data never exceeds 0, with yChartMax -1, returns -1.
      */
     override fun getFillLinePosition(set: ILineDataSet, chart: LineDataProvider): Float {
         var fillMin: Float = chart.yChartMax
         var chartMin: Float = chart.yChartMin
         val data: LineData = chart.lineData
         if (set.yMax > 0f && set.yMin < 0f) return 0f

         if (data.yMax > 0f) fillMin = 0f

         if (data.yMin < 0f) chartMin = 0f

         return if (set.yMin >= 0f) chartMin else fillMin
     }
    companion object{
        /** The application context. */
        @JvmStatic
        fun getContext(): android.content.Context = aop.advice2.AppUtils.getApplication()

        /** The application. */
        @JvmStatic
        fun getApplication(): android.app.Application = aop.advice2.AppUtils.getApplication()

        /**
         * Completed with null before it is returned, so await() on it resumes at once without
         * suspending.
         */
        fun newCompletedTask(): CompletableDeferred<Any?> {
            val deferred=CompletableDeferred<Any?>()
            deferred.complete(null)
            return deferred
        }

        /**
         * Views are passed by position, so reordering these arguments changes which view each
         * holder slot receives.
         */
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

        /**
         * Declared inside the companion, so this extension is only callable where the companion is
         * in scope as a receiver.
         */
        fun Any.toJsonString() = JsonHelper.Gson2.toJson(this)

        /**
         * Scales by the system display density and adds 0.5 before truncating. Example: 10 at
         * density 2.75 gives 27.5 + 0.5 = 28. Negative input truncates toward zero: -10 at density
         * 2 gives -19.5, which becomes -19.
         */
        fun dpToPx(integer: Int) =((integer.toFloat()*Resources.getSystem().displayMetrics.density)+ 0.5).toInt()

        /**
         * The legacy native share dialog's bundle for the content ("com.facebook.platform.extra.*"
         * keys), as the Facebook SDK builds it; null for a content type it has no bundle for.
         * Only JSONException is rethrown, as FacebookException.
         */
        fun buildShareBundle(callId: UUID, shareContent: ShareContent<*, *>): Bundle? {
            Validate.notNull(shareContent, "shareContent")
            Validate.notNull(callId, "callId")
            return LegacyNativeDialogParameters.create(callId, shareContent, false)
        }

        /**
         * putNonEmptyString leaves out a key whose value is null or empty, so LINK, PLACE and REF
         * appear only when set, while DATA_FAILURES_FATAL is always written as false.
         */
        fun buildCommonBundle(shareContent: ShareContent<*, *>): Bundle {
            val bundle = Bundle()
            val uri = shareContent.contentUrl
            if (uri != null) {
                Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.LINK", uri.toString())
            }
            Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.PLACE", shareContent.placeId)
            Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.REF", shareContent.ref)
            bundle.putBoolean("com.facebook.platform.extra.DATA_FAILURES_FATAL", false)
            val peopleIds = shareContent.peopleIds
            if (!Utility.isNullOrEmpty(peopleIds)) {
                // Copied into an ArrayList because putStringArrayList accepts only that type.
                bundle.putStringArrayList("com.facebook.platform.extra.FRIENDS", ArrayList(peopleIds))
            }
            return bundle
        }

        /**
         * Resolves through the tracked current context when there is one, and otherwise falls back
         * to ResourceUtils.getString3.
         */
        fun getStringRes(id: Int): String {
            return  ActivityTracker.currentContext()?.getString(id)?: ResourceUtils.getString3(id)}

        /**
         * Chooses one of three localized messages by exception type and returns it in a
         * DataException together with the throwable. Example: a SocketTimeoutException yields
         * common_net_error, and a JSONException yields common_parse_error.
         */
        fun mapThrowable(throwable: Throwable): DataException {
            var errorMessage=""
            when (throwable) {
                is HttpException -> run {
                    errorMessage = getStringRes(R.string.common_net_error)
                    // The HTTP status only selects a debug log text; the returned message is
                    // common_net_error for every code.
                    if (Logger.isDebug) {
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

        /**
         * The list is immutable and has exactly one element, which may be null.
         */
        fun <T> wrapInList(result: T): List<T> {
            return Collections.singletonList(result)
        }

        /**
         * Each handler runs in turn. If a handler throws, the failure goes to the current thread's
         * uncaught-exception handler and the loop moves on to the next handler.
         */
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            // The handlers registered as services, as kotlinx.coroutines itself finds them.
            for (handler in ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader)) {
                try {
                    handler.handleException(context, exception)
                } catch (t: Throwable) {
                    // A handler that rethrows the same exception object passes it on unchanged.
                    // Any other failure is wrapped, with the coroutine exception attached as
                    // suppressed.
                    val unexpectedException = if (exception === t) exception else {
                        val result = RuntimeException("Exception while trying to handle coroutine exception", t)
                        AppUtils.addSuppressedException(result,exception)
                        result
                    }
                    Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, unexpectedException) }
                }
            }
            // Failures while attaching the context are swallowed, so the final forwarding below
            // still happens.
            kotlin.runCatching {
                // The suppressed exception carries the coroutine context (its name) as its message.
                AppUtils.addSuppressedException(exception, RuntimeException(context.toString()))
            }
            // Runs after all handlers, so the exception reaches the thread's handler even when
            // service-loaded handlers exist.
            Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
        }

        /**
         * True only when the fields at indices 1, 2 and 5 match in both calendars; other fields
         * are ignored.
         */
        fun isSameDay(calendar: Calendar, calendar1: Calendar): Boolean {
            return calendar[1] == calendar1[1] && calendar[2] == calendar1[2] && calendar[5] == calendar1[5]
        }
    }
}
