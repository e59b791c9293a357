package app.dialog;

import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean;

/**
 * What a list dialog tells its owner: the row picked (position and its bean), and that the dialog
 * is being closed.
 */
public interface ListDialogCallback {
    void onItemClick(int position, ListDialogBean item);

    default void dismiss() {
    }
}
