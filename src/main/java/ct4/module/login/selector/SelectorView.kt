/*
 * View contract for showing a loaded country list or a load failure.
 */
package ct4.module.login.selector

import ct4.base.mvp.BaseView
import ct4.common.entity.CountryBean

interface SelectorView : BaseView {
    fun showCountryList(list: List<CountryBean>)
    fun showLoadError()
}
