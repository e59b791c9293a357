package com.evretra.bls.uilib.module.common.basesubsearch.view

import com.evretra.bls.uilib.base.BaseLazyFragment

/**
 * A result page of the search screen (news, videos, ...). The screen hands every new keyword to
 * [search]; the page keeps the last one in [keyword].
 */
abstract class BaseSubSearchFragment : BaseLazyFragment() {

    var keyword: String = ""
        protected set

    open fun search(keyword: String) {
        this.keyword = keyword
    }
}
