/*
 * Ties the IPO tab's presenter to its data source: createModel returns a CalendarIPOModel built
 * with this presenter, so the model's callbacks report back here.
 */
package com.evretra.bls.news.calendartab.ipo

import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabMvp
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter

class CalendarIPOPresenter(fragment: BaseCalendarTabFragment) :
    BaseCalendarTabPresenter<CalendarIPOBean>(fragment) {

    override fun createModel(): BaseCalendarTabMvp.IModel {
        return CalendarIPOModel(this)
    }

}
