package com.evretra.bls.uilib.api

import com.galvenia.common.xutils.http.HttpRequestParam

/**
 * HttpRequestParam that can send one query key several times (key=a&key=b).
 */
class ExtHttpParams(url: String?, method: Int) : HttpRequestParam(url, method) {

    fun putSameKeyQueryMap(key: String, values: List<String>?) {
        values?.forEach { requestParams.addQueryStringParameter(key, it) }
    }
}
