package com.evretra.bls.uilib.module.common.basesubsearch.view;

import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a search result page: the rows found by {@link #keyword} (or by every word of
 * {@link #keywordList} when that is set), which the rows highlight. The rows are kept in
 * {@link #items}, the same list as dataList.
 */
public abstract class BaseSearchAdapter<VH extends RecyclerView.ViewHolder, T> extends ListDataAdapter<VH, T> {

    /** The rows shown; BlsDataListView fills it through setItems and addData. */
    public final List<T> items = new ArrayList<>();

    /** The keyword the rows were found by. */
    public String keyword;

    /** The keywords the rows were found by; null when only {@link #keyword} is highlighted. */
    public List<String> keywordList;

    public BaseSearchAdapter() {
        dataList = items;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void setItems(List<T> list) {
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        dataList = items;
    }
}
