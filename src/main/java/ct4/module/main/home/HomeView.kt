/*
 * The contract the home screen implements: tab selection, bottom bar visibility and a portrait
 * lock.
 */
package ct4.module.main.home

import ct4.base.mvp.BaseView

interface HomeView : BaseView {

    fun selectTab(tabIndex: Int)

    fun setBottomBarVisible(visible: Boolean)

    fun forcePortrait()
}
