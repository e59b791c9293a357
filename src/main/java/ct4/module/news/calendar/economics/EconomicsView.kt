/*
 * Declares the screen callbacks that EconomicsPresenter drives: showing attribute or category
 * lists with their selection flags, showing an empty state, and hiding loading.
 */
package ct4.module.news.calendar.economics

import ct4.base.mvp.BaseView
import ct4.module.news.common.bean.calendar.EconomicsAttributeBean
import ct4.module.news.common.bean.calendar.EconomicsCategoryBean

/**
 *Description:  经济列表页
 */

interface EconomicsView : BaseView {
    fun showEconomicsAttributes(data: List<EconomicsAttributeBean>)

    fun showEconomicsCategories(data: List<EconomicsCategoryBean>)

    fun showEmpty()

    fun hideLoading()
}
