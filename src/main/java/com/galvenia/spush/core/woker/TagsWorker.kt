/*
 * Background job that adds, sets, deletes, clears or queries the user's tags on the push server
 * and reports the outcome to MessageDispatcher as tags event 6. TagsEnqueuer stores the tags as a
 * string array in the work input, and doWork reads them back with getStringArray and rebuilds a
 * set. doWork then picks the API call by action and suspends until observeForeverHttp delivers a
 * result; only a success dispatches an event. All tag requests share one unique chain, so they run
 * in order.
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
import com.galvenia.spush.core.bean.ReturnModel
import com.galvenia.spush.core.bean.SPushMessage
import com.galvenia.spush.core.bean.TagsBean
import com.galvenia.spush.core.manager.MessageDispatcher
import com.galvenia.spush.core.utils.observeForeverHttp
import json.JsonHelper.toJsonString
import app.network.ApiClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TagsWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        val seq = inputData.getInt("sequence", 0)
        val action: Int = inputData.getInt("action", 0)
        // Absent or null tags become an empty set; toSet also drops repeated entries.
        val tags: Set<String> = inputData.getStringArray("tags")?.toSet() ?: setOf()
        // Actions 1 to 3 send the set under the key "tag"; actions 4 and 5 take no tags; any other
        // action returns null and ends the job.
        val liveData = when (action) {
            // add tags
            1 -> ApiClient.getApiService()
                .addUserTag(mutableMapOf(Pair("tag", tags)))
            // set tags
            2 -> ApiClient.getApiService()
                .setUserTag(mutableMapOf(Pair("tag", tags)))
            // delete tags
            3 -> ApiClient.getApiService()
                .removeUserTag(mutableMapOf(Pair("tag", tags)))
            // clear tags
            4 -> ApiClient.getApiService()
                .cleanUserTags()
            // get tags
            5 -> ApiClient.getApiService()
                .queryUserTags()
            else -> null
        }
        // No request (unknown action or no alias): nothing to wait for.
        if (liveData == null) return Result.success()
        val returnModel: ReturnModel<*> = suspendCoroutine { continuation ->
            @Suppress("UNCHECKED_CAST")
            (liveData as LiveData<ReturnModel<*>>).observeForeverHttp(onSubCodeError = {
                continuation.resume(it)
            }, onFail = {
                continuation.resume(it)
            }) {
                // Uses the tags the server returned if the body is a TagsBean, else the requested
                // set, e.g. an empty set after a clear.
                val tagsResult = if (it.bodyMessage is TagsBean) {
                    it.bodyMessage.tags
                } else tags
                val message = SPushMessage(
                    seq = seq,
                    code = it.subCode,
                    tags = tagsResult
                )
                // 6: tags event
                MessageDispatcher.dispatch(
                    6, toJsonString(message)
                )
                continuation.resume(it)
            }
        }
        // Returns success whatever the outcome, so a failed request is not retried.
        return Result.success()
    }

    object TagsEnqueuer {
        fun enqueue(seq: Int, action: Int, tags: Set<String>?) {
            val builder = OneTimeWorkRequestBuilder<TagsWorker>()
            val work =
                builder.setInputData(
                    workDataOf(
                        Pair("sequence", seq),
                        Pair("action", action),
                        Pair("tags", tags?.toTypedArray())
                    )
                ).build()
            // APPEND keeps earlier pending tagsWorks jobs and runs this one after them.
            WorkManager.getInstance(AppUtils.getApplication())
                .apply { enqueueUniqueWork("tagsWorks", ExistingWorkPolicy.APPEND, work) }
        }
    }

    /**
     * Shortcuts to TagsEnqueuer; updateTags converts any collection to a set first, so ["a", "a",
     * "b"] is sent as {"a", "b"}.
     */
    companion object {
        /** The same as [TagsEnqueuer.enqueue]. */
        fun enqueue(seq: Int, action: Int, tags: Set<String>?) = TagsEnqueuer.enqueue(seq, action, tags)

        /** The same as [enqueue], for tags given as any collection. */
        fun updateTags(seq: Int, action: Int, tags: Collection<String>?) = TagsEnqueuer.enqueue(seq, action, tags?.toSet())
    }
}
