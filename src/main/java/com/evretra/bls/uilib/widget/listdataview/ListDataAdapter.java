package com.evretra.bls.uilib.widget.listdataview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a BlsDataListView; the items live in dataList (also items and datas).
 */
public abstract class ListDataAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    public List<T> dataList = new ArrayList<>();

    public List<T> getItems() {
        return dataList;
    }

    public void setItems(List<T> items) {
        dataList = items == null ? new ArrayList<>() : items;
    }

    public List<T> getDatas() {
        return dataList;
    }

    /** Replaces the items and redraws the list. */
    public void setData(List<T> list) {
        setItems(list);
        notifyDataSetChanged();
    }

    /** Appends items after the current ones. */
    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) return;
        if (!(dataList instanceof ArrayList)) dataList = new ArrayList<>(dataList);
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
