/*
 * Pairs the economic indicator presenter, which declares one load for attributes and one for
 * categories, with the model's suspend calls, which return each list wrapped in a ReturnModel.
 */
package ct4.module.news.calendar.economics

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.news.common.bean.calendar.EconomicsAttributeBean
import ct4.module.news.common.bean.calendar.EconomicsCategoryBean

/**
 * The economic indicator filter pages: attributes and categories.
 */
interface Contract {
    abstract class IPresenter : CT4BasePresenter<EconomicsView>() {
        abstract fun getEconomicsAttribute()

        abstract fun getEconomicsCategory()
    }

    interface IModel : IBaseModel {
        suspend fun getEconomicsAttribute(): ReturnModel<List<EconomicsAttributeBean>>

        suspend fun getEconomicsCategory(): ReturnModel<List<EconomicsCategoryBean>>
    }
}
