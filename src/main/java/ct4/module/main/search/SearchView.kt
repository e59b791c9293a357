/*
 * Lets the presenter pass hot keywords to the screen for display.
 */
package ct4.module.main.search

import ct4.base.mvp.BaseView
import ct4.module.main.search.bean.SearchHotKeyBean

interface SearchView : BaseView {

    fun showHotKeys(hotKeys: List<SearchHotKeyBean>)
}
