/*
 * Background job that binds, unbinds or queries the user's alias on the push server and reports
 * the outcome to MessageDispatcher as alias event 5. AliasEnqueuer packs the sequence, action and
 * alias into the work input. doWork reads them back, picks the API call by action, and suspends
 * until the returned LiveData delivers a result through observeForeverHttp. All alias requests
 * share one unique work chain, so they run one after another.
 */
package com.galvenia.spush.core.woker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import aop.advice2.AppUtils
import com.galvenia.spush.core.bean.AliasBean
import com.galvenia.spush.core.bean.ReturnModel
import com.galvenia.spush.core.bean.SPushMessage
import com.galvenia.spush.core.manager.MessageDispatcher
import com.galvenia.spush.core.utils.observeForeverHttp
import json.JsonHelper.toJsonString
import app.network.ApiClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AliasWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        // A missing sequence or action reads as 0; action 0 matches no branch and ends the job
        // without a request.
        val seq = inputData.getInt("sequence", 0)
        val action: Int = inputData.getInt("action", 0)
        val alias: String? = inputData.getString("alias")
        // Action 2 with a null alias yields null here, so binding without an alias sends nothing.
        val liveData = when (action) {
            // bind alias
            2 -> alias?.let {
                ApiClient.getApiService()
                    .setUserAlias(mapOf(Pair("alias", it)))
            }
            // unbind alias
            3 -> ApiClient.getApiService()
                .removeUserAlias()
            // get alias
            5 -> ApiClient.getApiService()
                .queryUserAlias()
            else -> null
        }
        // No request (unknown action or no alias): nothing to wait for.
        if (liveData == null) return Result.success()
        // Turns the callback into a suspend result: every outcome resumes the coroutine, but only
        // the success block dispatches an event.
        val returnModel: ReturnModel<*> = suspendCoroutine { continuation ->
            @Suppress("UNCHECKED_CAST")
            (liveData as LiveData<ReturnModel<*>>).observeForeverHttp(onSubCodeError = {
                continuation.resume(it)
            }, onFail = {
                continuation.resume(it)
            }) {
                // Prefers the alias the server returned; otherwise echoes the requested one, e.g.
                // null after an unbind.
                val aliasResult = if (it.bodyMessage is AliasBean) {
                    it.bodyMessage.alias
                } else alias
                val message = SPushMessage(
                    seq = seq,
                    code = it.subCode,
                    alias = aliasResult
                )
                // 5: alias event
                MessageDispatcher.dispatch(
                    5, toJsonString(message)
                )
                continuation.resume(it)
            }
        }
        // Success is reported even when the request failed, so WorkManager does not retry it.
        return Result.success()
    }

    object AliasEnqueuer {
        fun enqueue(seq: Int, action: Int, alias: String?) {
            val builder = OneTimeWorkRequestBuilder<AliasWorker>()
            val work =
                builder.setInputData(
                    workDataOf(
                        Pair("sequence", seq),
                        Pair("action", action),
                        Pair("alias", alias)
                    )
                ).build()
            // APPEND queues this request behind any pending work named aliasWorks instead of
            // replacing it.
            WorkManager.getInstance(AppUtils.getApplication())
                .apply { enqueueUniqueWork("aliasWorks", ExistingWorkPolicy.APPEND, work) }
        }
    }
}
