// Stand-in for XPopup's easyadapter (com.lxj.easyadapter): a RecyclerView adapter whose item types are ItemDelegates, with header/footer views and item clicks.
package com.lxj.easyadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public static class SimpleOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }


    private List<T> data;
    private final SparseArrayCompat<ItemDelegate<T>> delegates = new SparseArrayCompat<>();
    /**
     * Nothing in this stub ever adds to headerViews or footerViews, so they stay empty. The header
     * and footer counts are therefore always zero, and item positions equal data indices. The
     * library adapter has addHeaderView and addFootView to fill these arrays.
     */
    private final SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    protected OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public MultiItemTypeAdapter<T> addItemDelegate(ItemDelegate<T> delegate) {
        delegates.put(delegates.size(), delegate);
        return this;
    }

    public MultiItemTypeAdapter<T> addItemDelegate(int viewType, ItemDelegate<T> delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    public int getRealItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    private boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooter(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) return headerViews.keyAt(position);
        if (isFooter(position)) return footerViews.keyAt(position - getHeadersCount() - getRealItemCount());
        int index = position - getHeadersCount();
        if (delegates.size() == 0) return 0;
        T item = data.get(index);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isThisType(item, index)) return delegates.keyAt(i);
        }
        throw new IllegalArgumentException("No ItemDelegate matches position " + index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = headerViews.get(viewType);
        if (header != null) return ViewHolder.createViewHolder(header);
        View footer = footerViews.get(viewType);
        if (footer != null) return ViewHolder.createViewHolder(footer);
        ItemDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) throw new IllegalStateException("No ItemDelegate for view type " + viewType);
        final ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, delegate.getLayoutId());
        delegate.onViewHolderCreated(holder, holder.getConvertView());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition() - getHeadersCount());
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemClickListener != null
                        && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition() - getHeadersCount());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) return;
        int index = position - getHeadersCount();
        T item = data.get(index);
        ItemDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) delegate.bind(holder, item, index);
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + getFootersCount();
    }
}
