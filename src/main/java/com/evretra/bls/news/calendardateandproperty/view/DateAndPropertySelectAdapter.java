/*
 * RecyclerView adapter that renders each SelectBean as a row with its name and a checkbox whose
 * state mirrors the bean. The activity fills dataList, activity, title and selectedCount before
 * attaching it. Each row's container gets a click listener built from that row's holder and bean.
 */
package com.evretra.bls.news.calendardateandproperty.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.ui.b;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardateandproperty.entity.SelectBean;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;

/**
 * 经济日历 自定义筛选-日期、属性
 */
public class DateAndPropertySelectAdapter extends ListDataAdapter<RecyclerView.ViewHolder, SelectBean> {

    public String title;
    public CalendarDateAndPropertyActivity activity;
    /**
     * Number of selected beans, counted by the activity from the preselected data before the
     * adapter is attached.
     */
    public int selectedCount = 0;

    @Override
    public final int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_calendar_date_property, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectViewHolder itemViewHolder = (SelectViewHolder) holder;
        SelectBean bean = dataList.get(position);
        itemViewHolder.nameView.setText(bean.getName());
        // A fresh listener is made on each bind, so a recycled row always acts on the bean it
        // currently shows.
        itemViewHolder.containerLayout.setOnClickListener(new b(1, itemViewHolder, bean));
        // Set from the bean on every bind, so a recycled row does not keep the previous item's
        // checked state.
        itemViewHolder.checkBox.setChecked(bean.isSelect());
    }

    // Always throws; instances are created through the int constructor
    public DateAndPropertySelectAdapter() {
        throw null;
    }

    /**
     * The int argument is ignored.
     */
    public DateAndPropertySelectAdapter(int i) {
    }

    public final class SelectViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final CheckBox checkBox;
        public final ConstraintLayout containerLayout;

        /** The adapter this row belongs to. */
        public DateAndPropertySelectAdapter getOwner() {
            return DateAndPropertySelectAdapter.this;
        }

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            checkBox = itemView.findViewById(R.id.v_check);
            containerLayout = itemView.findViewById(R.id.cl_contain);
        }
    }
}
