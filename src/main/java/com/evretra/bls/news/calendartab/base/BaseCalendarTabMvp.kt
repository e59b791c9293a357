package com.evretra.bls.news.calendartab.base

/**
 * Contract of the calendar tab lists: the model loads pages of one tab type.
 */
interface BaseCalendarTabMvp {

    interface IModel {
        /**
         * Loads page [page] (from 1) of the rows between [startTime] and [endTime] (ms) of market
         * [mainType], limited to the category ids in [filter].
         */
        fun p2mGetPage(mainType: String, startTime: Long, endTime: Long, page: Int, filter: MutableList<String>)

        /**
         * Loads the rows next to [targetTime]: [queryDirection] 1 reads the rows before it, 2 the
         * rows after it.
         */
        fun p2mGetPageBidirectional(
            mainType: String,
            initTime: Long,
            targetTime: Long,
            startTime: Long,
            endTime: Long,
            queryDirection: Int,
            page: Int,
            curFilter: MutableList<String>
        )
    }
}
