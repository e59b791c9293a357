/*
 * Returns a menu to the dialog's more list and refreshes the dialog; menu 17 goes to the front,
 * and any other menu goes to the end.
 */
package com.evretra.bls.uilib.shortcut

class ShortcutAddLambda(private val dialog: ShortcutMenuEditDialog) : Function1<ShortcutMenuBean, Unit> {
    override fun invoke(bean: ShortcutMenuBean) {
        /* 该菜单插入首位 */
        if (bean.menu == 17){
            dialog.moreShortcutMenuAdapter.getItems().add(0, bean)
            dialog.moreShortcutMenuAdapter.notifyItemInserted(0)
        }else{
            dialog.moreShortcutMenuAdapter.addItem(bean)
        }
        dialog.moreShortcutMenuAdapter.notifyDataSetChanged()
        dialog.refreshMenuViews()
        dialog.refreshMenuData()
    }
}
