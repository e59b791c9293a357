/*
 * Groups the country screen's MVP contract: a presenter bound to CountryView and a model that
 * suspends to fetch grouped countries.
 */
package ct4.module.news.calendar.country

import ct4.base.mvp.IBaseModel
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.calendar.CalendarCountryTypeBean

abstract class Contract {
    abstract class IPresenter : CT4BasePresenter<CountryView>()

    interface IModel : IBaseModel {
        suspend fun getCountryList(): ReturnModel<List<CalendarCountryTypeBean>>
    }
}
