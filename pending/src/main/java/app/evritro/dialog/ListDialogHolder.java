package app.evritro.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.evritro.view.PeriodSelectListener;
import com.evretra.bls.uilib.widget.GoogleTextView;
import com.evretra.bls.uilib.widget.dialog.listwitharrow.ListWithArrowDialogAdapter;
import com.evretra.bls.uilib.widget.dialog.listwitharrow.MyDialog;

/**
 * Plain mutable state for one list dialog with an arrow: anchor, sizes, views and listener. Fields
 * are read and written directly, with no checks.
 */
public final class ListDialogHolder {
    public Rect anchorRect;
    public int itemSpacing;
    public int itemPadding;
    public int itemWidth;
    public int itemHeight;
    public int gravity;
    public MyDialog dialog;
    /**
     * Read by DialogDismissListener on dismiss; may be null.
     */
    public PeriodSelectListener impactDialog;
    public View view;
    public Context context;
    public RecyclerView recyclerView;
    public ListWithArrowDialogAdapter adapter;
    public GoogleTextView titleView;
    public int maxHeight;
    public int arrowWidth;
    public int arrowHeight;
    public int arrowOffset;
}
