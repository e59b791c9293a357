/*
 * Handles a pick in a single-choice list of symbols. When the chosen symbol differs from the
 * current one, it posts a new PlatSelectEvent on the default EventBus and saves the choice for the
 * calendar entry. The event goes out before the save, so subscribers see the change even if saving
 * fails.
 */
package com.evretra.bls.uilib.dialog

import org.greenrobot.eventbus.EventBus

import com.evretra.bls.uilib.module.common.db.CalendarVarietiesCacheBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.evretra.bls.uilib.utils.BlankCheckUtils
import ct4.lib.ui.dialog.SingleChoiceListDialog
import db.query.DbWhereBuilder

class PlatSelectCallback(
    private val symbolList: List<String>,
    private val platSelectEvent: PlatSelectEvent,
    private val calendarVarietiesBean: CalendarVarietiesBean
) : (SingleChoiceListDialog.ChoiceItemBean) -> Unit {
    override fun invoke(it: SingleChoiceListDialog.ChoiceItemBean) {
        // The choice index must be within symbolList, or this line throws.
        val s = symbolList[it.index]

        // Picking the symbol that is already current does nothing: no event and no save.
        if (!BlankCheckUtils.isEqual(
                s,
                platSelectEvent.str
            )
        ) {
            // This local shadows the constructor's event, so from here on platSelectEvent.str is
            // the new symbol s.
            val platSelectEvent = PlatSelectEvent(
                s, calendarVarietiesBean.position
            )

            EventBus.getDefault().post(platSelectEvent)

            //信息落库
            val cacheBean = CalendarVarietiesCacheBean(
                calendarVarietiesBean.calendarId,
                platSelectEvent.str
            )
            try {
                DbWhereBuilder(CalendarVarietiesCacheBean::class.java).dao.save(cacheBean)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

}
