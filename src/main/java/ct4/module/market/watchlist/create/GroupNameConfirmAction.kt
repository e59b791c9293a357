/*
 * Confirm callback of the new-group name input dialog. A blank or repeated name gets a toast and
 * leaves the dialog open. Otherwise the input is dismissed and the presenter's createGroup job
 * runs with its error and finally handlers.
 */
package ct4.module.market.watchlist.create

import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.module.market.R

/**
 * 新建分组输入框的确认按钮回调
 */
class GroupNameConfirmAction(
    private val activity: WatchlistGroupManageActivity
) : Function2<BaseInputDialog, String, Unit> {

    override fun invoke(dialog:  BaseInputDialog, content: String) {
        // A name made only of spaces or line breaks, such as "\n ", counts as blank and is
        // refused.
        if (content.isBlank() || content.replace("\n", "").isBlank()) {
            ToastUtils.show(activity.getString(R.string.market_group_name_not_empty))
        } else if (activity.getPresenter().checkNameRepeated(null, content)) {
            ToastUtils.show(activity.getString(R.string.market_new_group_input_name_repeat))
        } else {
            dialog.dismissInput()
            val presenter = activity.getPresenter()
            // createGroup(content) and both handlers are built here, then passed to
            // launchWithFinally.
            presenter.launchWithFinally(
                presenter.createGroup(content),
                presenter.createGroupOnError(),
                presenter.createGroupOnFinally()
            )
        }
    }
}
