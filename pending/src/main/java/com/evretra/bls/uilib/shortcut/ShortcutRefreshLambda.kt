/*
 * Appends a menu to the dialog's shortcut list, then refreshes the dialog's views and data.
 */
package com.evretra.bls.uilib.shortcut

class ShortcutRefreshLambda(private val dialog: ShortcutMenuEditDialog) : Function1<ShortcutMenuBean, Unit> {
    override fun invoke(bean: ShortcutMenuBean) {
        dialog.shortcutMenuAdapter.addItem(bean)
        dialog.shortcutMenuAdapter.notifyDataSetChanged()
        dialog.refreshMenuViews()
        dialog.refreshMenuData()
    }
}
