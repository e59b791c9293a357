package com.evretra.bls.news.column.columnsearch.interfaces

import com.evretra.bls.uilib.module.common.entity.SearchReqBean

/**
 * Contract of the column search.
 */
interface ColumnSearchMVP {
    interface IModel {
        /** Searches the columns for the keyword and page of [params]. */
        fun m2pSearchColumn(params: SearchReqBean)
    }
}
