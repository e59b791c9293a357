package ct4.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binder for one row type of a multi-type list (see BinderDataListView): makes the row binding
 * and binds an item to it. Rows are held in BindingQuickAdapter.BindingViewHolder.
 */
public abstract class BaseBindingAdapter {

    /** The row's binding. */
    public abstract ViewBinding onCreateBinding(Context context, ViewGroup parent, LayoutInflater inflater);

    /** Binds item to the row in holder. */
    public abstract void convert(int position, RecyclerView.ViewHolder holder, Object item);
}
