package com.evretra.bls.news.collectnewslist.interfaces

/**
 * The favourites list: the model pages through the user's saved news and removes one.
 */
interface CollectNewsListMVP {
    interface IModel {
        /** Removes the news [newId] from the favourites. */
        fun p2mCancelCollect(newId: String)

        /** Asks for page [pageIndex] of [pageSize] saved news. */
        fun p2mGetDetailList(pageIndex: Int, pageSize: Int)
    }
}
