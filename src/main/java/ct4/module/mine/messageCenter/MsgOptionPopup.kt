package ct4.module.mine.messageCenter

import android.content.Context
import android.widget.PopupWindow
import android.widget.TextView
import app.listener.ClickHandler
import app.module.mine.R

/**
 * Options of a message, shown beside it: delete it through [onDelete].
 */
class MsgOptionPopup(context: Context, private val onDelete: () -> Unit) :
    PopupWindow(TextView(context), -2, -2, true) {

    init {
        (contentView as TextView).apply {
            setText(R.string.mine_message_delete)
            setPadding(40, 24, 40, 24)
            setBackgroundColor(0xFFFFFFFF.toInt())
            setOnClickListener(ClickHandler(this@MsgOptionPopup, 13))
        }
    }

    /** Deletes the message and closes the popup. */
    fun deleteMessage() {
        onDelete()
        dismiss()
    }
}
