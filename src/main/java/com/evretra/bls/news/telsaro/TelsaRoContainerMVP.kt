package com.evretra.bls.news.telsaro

/**
 * Contract of the calendar home (TelsaRoActivity, MainCalendarFragment): the model loads the
 * filter categories of the calendar tabs and reports to a TelsaRoContainerPresenter.
 */
interface TelsaRoContainerMVP {

    interface IModel {
        /** Loads the tab filters; a non-null main type limits them to that market. */
        fun p2mGetCalendarCategory(defaultMainType: String?)
    }
}
