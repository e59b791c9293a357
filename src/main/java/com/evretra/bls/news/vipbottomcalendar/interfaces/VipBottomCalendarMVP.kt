package com.evretra.bls.news.vipbottomcalendar.interfaces

/**
 * Contract of the calendar list under the market page.
 */
interface VipBottomCalendarMVP {
    interface IModel {
        /** Loads today's data releases. */
        fun p2mGetData()
    }
}
