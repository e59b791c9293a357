package ct4.module.mine.trade.details

import android.content.Context
import app.module.mine.R
import ct4.lib.ui.dialog.SingleChoiceListDialog

/**
 * Picks a trade account's leverage from [leverages] (shown as "1:N"), with [current] marked;
 * [onSelect] gets the chosen value.
 */
class AccountLeverageListDialog(
    context: Context,
    leverages: List<String>,
    current: String,
    onSelect: (String) -> Unit
) {
    private val dialog = SingleChoiceListDialog(
        context,
        context.getString(R.string.mine_leverage),
        leverages.map { "1:$it" },
        leverages.indexOf(current)
    ) { item -> leverages.getOrNull(item.index)?.let(onSelect) }

    fun show() {
        dialog.show()
    }
}
