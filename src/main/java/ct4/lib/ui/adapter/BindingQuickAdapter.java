package ct4.lib.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BRVAH 4 adapter whose rows are ViewBindings. A subclass supplies the row binding and binds an
 * item to it; the adapter's callers name these two steps in several ways (createBinding,
 * onCreateBinding, createItemBinding, createViewBinding, inflateBinding, onCreateViewBinding, and
 * bindItem, convert, convertItem, onBindItem, onBindBinding, convert2, onBindData), so each name
 * hands on to the next and the one the subclass overrides does the work.
 *
 * @param <T>  item type
 * @param <VB> row binding type
 */
public abstract class BindingQuickAdapter<T, VB extends ViewBinding>
        extends BaseQuickAdapter<T, BindingQuickAdapter.BindingViewHolder<VB>> {

    public BindingQuickAdapter() {
        this(new ArrayList<>());
    }

    /** The layout id of the BRVAH 3 constructor; rows come from the binding instead. */
    public BindingQuickAdapter(int layoutResId) {
        this(new ArrayList<>());
    }

    public BindingQuickAdapter(@NonNull List<? extends T> items) {
        super(items);
    }

    public BindingQuickAdapter(@NonNull List<? extends T> items, int layoutResId) {
        super(items);
    }

    @NonNull
    @Override
    protected BindingViewHolder<VB> onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(createBinding(parent));
    }

    @Override
    protected void onBindViewHolder(@NonNull BindingViewHolder<VB> holder, int position, T item) {
        bindItem(holder, position, item, new ArrayList<>());
    }

    @Override
    protected void onBindViewHolder(@NonNull BindingViewHolder<VB> holder, int position, T item, @NonNull List<?> payloads) {
        bindItem(holder, position, item, new ArrayList<Object>(payloads));
    }

    // ---- the row binding ----

    protected VB createBinding(ViewGroup parent) {
        return onCreateBinding(parent);
    }

    protected VB onCreateBinding(ViewGroup parent) {
        return createItemBinding(parent);
    }

    protected VB createItemBinding(ViewGroup parent) {
        return createViewBinding(parent);
    }

    protected VB createViewBinding(ViewGroup parent) {
        return inflateBinding(parent);
    }

    protected VB inflateBinding(ViewGroup parent) {
        return onCreateViewBinding(parent);
    }

    protected VB onCreateViewBinding(ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no row binding");
    }

    // ---- binding an item ----

    protected void bindItem(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
        convert(holder, position, item, payloads);
    }

    protected void convert(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
        convertItem(holder, position, item, payloads);
    }

    protected void convertItem(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
        onBindItem(holder, position, item, payloads);
    }

    protected void onBindItem(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
        onBindBinding(holder, position, item, payloads);
    }

    protected void onBindBinding(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
        convert2(holder, position, item, payloads);
    }

    protected void convert2(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
        onBindData(holder, position, item);
    }

    protected void onBindData(BindingViewHolder<VB> holder, int position, T item) {
    }

    /** Row holder that keeps the row's binding. */
    public static class BindingViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        public final VB binding;

        public BindingViewHolder(@NonNull VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public String getString(@StringRes int id) {
            return itemView.getContext().getString(id);
        }

        @ColorInt
        public int color(@ColorRes int id) {
            return ContextCompat.getColor(itemView.getContext(), id);
        }
    }
}
