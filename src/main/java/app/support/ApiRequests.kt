/*
 * Combines a dispatcher for intercepted calls with unrelated static helpers. The helpers are a URL
 * decoder, request builders, coroutine context and job helpers, JSON parsing, and marking news
 * items as read. Each request builder reads its endpoint from AppConfigHolder, fills a fresh
 * HttpRequestParam and hands it to RequestUtils.send, so results reach the caller only through its
 * CallBack. The helpers share no state. urlDecode depends on isHexDigit to check each escape
 * before it parses the escape's two digits.
 */
package app.support

import aop.AopInterceptor
import aop.args.AopArgs
import config.AppConfigHolder
import json.JsonHelper
import app.newsdb.MarketNewsApi
import app.util.AppHelper
import com.evretra.bls.market.detail.comment.view.EditCommentFragment
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.evretra.commonlib.net.CallBack
import com.galvenia.common.xutils.http.HttpRequestParam
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CompletionHandler
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import java.nio.charset.Charset
import java.util.Objects

/**
 * Each instance is bound to one opCode at construction; invoke casts target to the class that code
 * selects, so a target of another type throws ClassCastException.
 */
class ApiRequests(val opCode: Int) : AopInterceptor {
    // Forwards an intercepted call to the original method body woven by AndroidAOP.
    override fun invoke(target: Any?, args: Array<Any?>) {
        when (opCode) {
            // args[0] is cast straight to ReplayBean while args[1] goes through AopArgs.unbox.
            0 -> (target as ImpVideoCommentPresenter).`v2pClickReplay$$a3b5b110a44cf16a5d595a0a3aae1fde$$AndroidAOP`(args[0] as ReplayBean, AopArgs.unbox(args[1]))
            else -> (target as EditCommentFragment).clickSure()
        }
    }

       companion object
       {
           @JvmStatic
           fun createJob(): CompletableJob {
               // A null parent yields a root job that is not a child of any other job.
               return Job(null)
           }

           @JvmStatic
           @Throws(IllegalArgumentException::class)
           fun urlDecode(s: String, enc: Charset): String {
               Objects.requireNonNull(enc, "Charset")

               val numChars = s.length
               // Capacity is halved for long inputs because escapes shrink the output: a 1000-char
               // input starts at 500, while a 300-char input starts at 300.
               val sb = StringBuilder(if (numChars > 500) numChars / 2 else numChars)
               var i = 0

               var c: Char
               // Created only at the first '%' and then reused for every later run of escapes.
               var bytes: ByteArray? = null
               // Stays false when the input holds no '+' or '%', and then the original string is
               // returned as is.
               var hasEscapes = false
               while (i < numChars) {
                   c = s[i]
                   when (c) {
                       '+' -> {
                           sb.append(' ')
                           i++
                           hasEscapes = true
                       }

                       '%' -> try {
                           // From index i at most (numChars - i) / 3 three-char escapes can
                           // remain, which bounds the bytes one run can produce.
                           if (bytes == null) bytes = ByteArray((numChars - i) / 3)
                           var pos = 0
                           // Collects a whole run of adjacent escapes before decoding, so two
                           // escapes in a row give two bytes that enc turns into characters
                           // together; an escape needs two chars after its '%'.
                           while (i + 2 < numChars && c == '%') {
                               if (!isHexDigit(s[i + 1]) || !isHexDigit(s[i + 2])) {
                                   throw IllegalArgumentException(
                                       "URLDecoder: Illegal hex characters in escape " +
                                               "(%) pattern : " + s.substring(i, i + 3)
                                   )
                               }
                               val v =
                                   s.substring(i + 1, i + 3).toInt(16)
                               if (v < 0)
                                   throw IllegalArgumentException(
                                       "URLDecoder: Illegal hex characters in escape " +
                                               "(%) pattern - negative value : " + s.substring(i, i + 3)
                                   )
                               bytes[pos++] = v.toByte()
                               i += 3
                               // c is refreshed so the loop stops at the first char that is not
                               // '%'; at end of input the i < numChars checks end the loop
                               // instead.
                               if (i < numChars) c = s[i]
                           }
                           // Reached when a '%' has fewer than two chars after it, e.g. "ab%4": i
                           // = 2, 2 + 2 is not below 4, so the loop never runs and this throws.
                           if (i < numChars && c == '%')
                               throw IllegalArgumentException("URLDecoder: Incomplete trailing escape (%) pattern")

                           // Only the first pos bytes belong to this run; older bytes left in the
                           // buffer are ignored.
                           sb.append(String(bytes, 0, pos, enc))
                           hasEscapes = true
                       } catch (e: NumberFormatException) {
                           // Parse failures are rethrown as IllegalArgumentException to match the
                           // declared @Throws.
                           throw IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - " + e.message)
                       }

                       else -> {
                           sb.append(c)
                           i++
                       }
                   }
               }

               return if (hasEscapes) sb.toString() else s
           }

           @JvmStatic
           fun requestCommentReplies(commentId: String, isSort:Boolean, maxId: Int, back: CallBack) {
               val param = HttpRequestParam(AppConfigHolder.Instance().apiConfig.apiUrls.commentReplies, 4)
               // isSort is sent as rootComment and maxId as userId, both converted to strings.
               param.addQuery("rootComment", isSort.toString())
               param.addQuery("commentId", commentId)
               param.addQuery("userId", maxId.toString())
               RequestUtils.send(param,null,back)
           }

           @JvmStatic
           @InternalCoroutinesApi
           fun CoroutineContext.ensureActive() {
               val job = get(Job)
               // A context without a Job never throws; one whose job is cancelled or completed
               // throws that job's cancellation exception.
               if (job != null && !job.isActive) {
                   throw job.getCancellationException()
               }
           }

           @JvmStatic
           fun <T> fromJsonString(value: String, cls: Class<T>): T? =
               JsonHelper.Gson2.fromJson(value, cls)

           @JvmStatic
           fun requestAdList(adSite: Int, back: CallBack) {
               val param = HttpRequestParam(AppConfigHolder.Instance().apiConfig.apiUrls.adList, 2)
               param.addQuery("adSite", adSite.toString())
               RequestUtils.send(param, null, back)
           }

           @JvmStatic
           fun CoroutineContext.requireJob(): Job {
               // error() throws IllegalStateException naming the context when it holds no Job.
               return this[Job]
                   ?: error("Current context doesn't contain Job in it: $this")
           }

           @JvmStatic
           @InternalCoroutinesApi
           fun Job.invokeOnCompletion(onCancelling: Boolean, handler: CompletionHandler) : DisposableHandle =
               invokeOnCompletion(onCancelling = onCancelling, invokeImmediately = true, handler = handler)

           @JvmStatic
           fun isHexDigit(c: Char): Boolean {
               // Only ASCII hex digits in either case pass, so urlDecode rejects an escape such as
               // %G1.
               return c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F'
           }

           @JvmStatic
           fun requestWithBody(back: CallBack, body: String) {
               val param = HttpRequestParam(AppConfigHolder.Instance().apiConfig.apiUrls.bodyRequest, 1)
               param.addBody(body)
               RequestUtils.send(param, null, back)
           }

           // A failure while dispatching completes the coroutine before it is rethrown.
           @JvmStatic
           @InternalCoroutinesApi
           fun Continuation<Unit>.resumeIntercepted(coroutine: AbstractCoroutine<*>) {
               try {
                   // intercepted() sends the resume through the context's dispatcher before the
                   // coroutine body runs.
                   intercepted().resume(Unit)
               } catch (e: Throwable) {
                   coroutine.resumeWith(Result.failure(e))
                   throw e
               }
           }

           @JvmStatic
           fun markNewsRead(list: ArrayList<MarketNewsBean>?) {
               // Null or empty lists are returned untouched.
               if (list.isNullOrEmpty()) return
               val ids = list.map { it.newsId }
               // Stored entries for these ids are keyed by newsId; an entry's presence is what
               // marks an item read.
               val readList = MarketNewsApi.queryNews(ids)?.associateBy { it.newsId }
               // With no stored matches, every isRead flag keeps its old value instead of being
               // cleared.
               if (readList.isNullOrEmpty()) return
               list.forEach {
                   // E.g. ids [1, 2] with only 1 stored: item 1 gets isRead = true and item 2 gets
                   // false.
                   it.isRead = readList.containsKey(it.newsId)
               }
           }

       }
}
