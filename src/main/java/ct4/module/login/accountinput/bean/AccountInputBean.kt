/*
 * Base data for one account-input page; its adapter view type is the page type.
 */
package ct4.module.login.accountinput.bean

import ct4.lib.ui.adapter.ItemViewTypeEntity

open class AccountInputBean(
    val pageType: Int,
    val useType: Int,
    val userInputInfo: UserInputInfoBean = UserInputInfoBean(),
) : ItemViewTypeEntity {
    override val itemViewType: Int
        get() = pageType
}
