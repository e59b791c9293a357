/*
 * Wraps another collector and passes on each emitted ad list reduced to ads with positionId
 * "400001", even when nothing remains.
 */
package com.evretra.bls.uilib.ad.core

import com.evretra.bls.uilib.ad.bean.AdInfo
import kotlinx.coroutines.flow.FlowCollector

class AdFilterCollector(
    private val downstream: FlowCollector<List<AdInfo>>,
) : FlowCollector<List<AdInfo>> {

    override suspend fun emit(value: List<AdInfo>) {

        val list = value.filter {
            it.positionId == "400001"
        }
        downstream.emit(list)
    }
}
