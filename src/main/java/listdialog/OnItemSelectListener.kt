package listdialog

import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean

/** The owner of a list dialog with an arrow: told the row picked and that the dialog is closing. */
interface OnItemSelectListener {
    fun onPeriodItemClick(position: Int, bean: ListDialogBean)

    fun dismiss()
}
