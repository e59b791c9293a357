/*
 * Receives the model's results, reshapes the four filter lists of a loaded bean and then calls
 * setupTabs, or calls showError on failure. The view starts loading through the model field.
 */
package com.evretra.bls.news.telsaro

import app.mvp.BasePresenter2
import com.evretra.bls.news.telsaro.entity.CalendarFilterBean
import com.evretra.bls.news.telsaro.entity.FilterInfo

class TelsaRoContainerPresenterImpl(view: TelsaRoView): BasePresenter2(view, 0), TelsaRoContainerPresenter {
    private val view2: TelsaRoView = view

    val model = TelsaRoContainerModel(this)

    override fun onLoadSuccess(bean: CalendarFilterBean?) {
        // On a non-null bean every list becomes non-null, and empty if it was null, so setupTabs
        // attaches action_data to tabs 1 to 4; a null bean reaches setupTabs unchanged.
        bean?.apply { earn = copyFilterList(bean.earn) }
        bean?.apply { ipo = copyFilterList(bean.ipo) }
        bean?.apply { dividend = copyFilterList(bean.dividend) }
        bean?.apply { splitShares = copyFilterList(bean.splitShares) }
        view2.setupTabs(bean)
    }

    override fun onLoadError(message: String?) {
        view2.showError()
    }

    companion object {
        /**
         * For [A(id 1), B(id 1), C(id 2)] the result is [A', C']. If A has a selected child with
         * children [x, y], then x' and y' follow A'.
         */
        private fun copyFilterList(list: List<FilterInfo>?): List<FilterInfo> {
            if (list == null) return listOf()
            val copy = mutableListOf<FilterInfo>()
            list.forEach { item ->
                copy.findLast { it.id == item.id }.apply {
                    if (this == null) copy.add(item.copy())
                }
                //在此，可能会有上层的选中标记来结束循环。 将选中标记来的下一层添加上去。
                var selectedSubSubFilter: FilterInfo? = null
                run {
                    item.subCats?.forEach { subFilterInfo ->
                        if (subFilterInfo.subCats?.isEmpty() == false && subFilterInfo.isSelect) {
                            selectedSubSubFilter = subFilterInfo
                            return@run
                        }
                    }
                }
                selectedSubSubFilter?.let {
                    it.subCats?.let { subs -> copy.addAll(subs.map { f -> f.copy() }) }
                }
            }
            return copy
        }
    }


}
