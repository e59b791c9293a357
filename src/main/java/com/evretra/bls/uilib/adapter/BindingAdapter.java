package com.evretra.bls.uilib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of the bls modules whose rows are ViewBindings. A subclass supplies the row
 * binding (createBinding, onCreateBinding or createViewBinding) and binds an item to it
 * (bindViewHolder or bindItem); a tap on a row reaches onItemClick and the OnItemClickListener.
 *
 * @param <T>  item type
 * @param <VB> row binding type
 */
public abstract class BindingAdapter<T, VB extends ViewBinding> extends RecyclerView.Adapter<BindingAdapter.BindingViewHolder<VB>> {

    /** Receives taps on rows. */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BindingAdapter() {
    }

    /** The view type of the BRVAH 3 constructor; all rows share one type. */
    public BindingAdapter(int viewType) {
    }

    public BindingAdapter(List<? extends T> items) {
        if (items != null) this.items.addAll(items);
    }

    public List<T> getItems() {
        return items;
    }

    /** Replaces the items and redraws the list. */
    /** Replaces the items and redraws the list (the same as setItems). */
    public void submitList(List<? extends T> newItems) {
        setItems(newItems);
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public BindingViewHolder<VB> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingViewHolder<>((VB) createBinding(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<VB> holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<VB> holder, int position, @NonNull List<Object> payloads) {
        T item = items.get(position);
        holder.itemView.setOnClickListener(new androidx.navigation.ui.d(1, holder, this));
        bindViewHolder(holder, position, item, payloads);
    }

    // ---- the row binding ----

    protected ViewBinding createBinding(ViewGroup parent) {
        return onCreateBinding(parent);
    }

    protected ViewBinding onCreateBinding(ViewGroup parent) {
        return createViewBinding(parent);
    }

    protected ViewBinding createViewBinding(ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no row binding");
    }

    // ---- binding an item ----

    protected void bindViewHolder(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
        bindItem(holder, position, item, payloads);
    }

    protected void bindItem(BindingViewHolder<VB> holder, int position, T item, List<Object> payloads) {
    }

    /** A row was tapped. */
    public void onItemClick(int position, T item) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(position, item);
    }

    /** Row holder that keeps the row's binding. */
    public static class BindingViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        public final VB binding;

        public BindingViewHolder(@NonNull VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public VB getViewBinding() {
            return binding;
        }
    }
}
