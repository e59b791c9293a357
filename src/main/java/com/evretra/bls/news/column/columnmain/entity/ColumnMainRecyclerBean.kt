package com.evretra.bls.news.column.columnmain.entity

import com.evretra.bls.uilib.utils.banner.BannerBean

/**
 * A row of the column home: the banner, a section title ([titleType] 1 topics, 2 authors) or the
 * columns of a section.
 */
open class ColumnMainRecyclerBean(
    val itemType: Int,
    val titleType: Int = 0,
    val bannerList: List<BannerBean> = emptyList(),
    val columnList: List<ColumnBaseBean> = emptyList(),
) {
    companion object {
        const val TYPE_BANNER = 0
        const val TYPE_TITLE = 1
        const val TYPE_TOPICS = 2
        const val TYPE_AUTHORS = 3

        /**
         * The rows of the column home: the banner when there is one, then the topic section and the
         * author section, each only when it has columns.
         */
        @JvmStatic
        fun formatData(
            bannerList: List<BannerBean>,
            columnList: List<ColumnBaseBean>,
            analystList: List<ColumnBaseBean>
        ): List<ColumnMainRecyclerBean> {
            val rows = ArrayList<ColumnMainRecyclerBean>()
            if (bannerList.isNotEmpty()) rows.add(ColumnMainRecyclerBean(TYPE_BANNER, bannerList = bannerList))
            if (columnList.isNotEmpty()) {
                rows.add(ColumnMainRecyclerBean(TYPE_TITLE, titleType = 1))
                rows.add(ColumnMainRecyclerBean(TYPE_TOPICS, columnList = columnList))
            }
            if (analystList.isNotEmpty()) {
                rows.add(ColumnMainRecyclerBean(TYPE_TITLE, titleType = 2))
                rows.add(ColumnMainRecyclerBean(TYPE_AUTHORS, columnList = analystList))
            }
            return rows
        }
    }
}
