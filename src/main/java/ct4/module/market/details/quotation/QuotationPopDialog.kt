package ct4.module.market.details.quotation

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ct4.module.market.R

/**
 * Picks how many trades the transaction list shows; the choice (index and text) goes to
 * setterReference.
 */
class QuotationPopDialog(
    private val selected: Int,
    private val context: Context,
    private val exchange: QuotationExchangeDao,
    private val symbolKey: String? = null,
    private val setterReference: (Int, String) -> Unit,
) {
    fun show() {
        val options = context.resources.getStringArray(R.array.market_transaction_counts)
        AlertDialog.Builder(context)
            .setSingleChoiceItems(options, selected) { dialog, which ->
                setterReference(which, options[which])
                dialog.dismiss()
            }
            .show()
    }
}
