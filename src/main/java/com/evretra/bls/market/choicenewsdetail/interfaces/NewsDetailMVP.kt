package com.evretra.bls.market.choicenewsdetail.interfaces

interface NewsDetailMVP {

    interface IModel {
        /** Loads a selected news item by its id. */
        fun p2mGetNewsDetail(newsId: String?)

        /** Loads a research report by its id. */
        fun p2mGetReportDetail(reportId: Int)
    }
}
