/*
 * Adapts a list callback to FlowCollector by casting each emitted value to List<AdInfo> and
 * passing it on.
 */
package com.evretra.bls.news.flashlist.view

import com.evretra.bls.uilib.ad.bean.AdInfo
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector<T>(
    private val onResult: (List<AdInfo>) -> Unit
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        onResult(value as List<AdInfo>)
    }
}
