/*
 * Binds each CalendarHistoryBean in the list to a row with four text columns: release date, actual
 * value, consensus forecast and previous value. A tag is shown only when a revised value exists.
 * Rows are inflated from one layout and styled once when the holder is built, then filled on every
 * bind. Any view state set in onBindViewHolder must therefore be set in both branches to survive
 * recycling.
 */
package com.evretra.bls.news.calendardetail.calendardetaildata.view;

import app.ui.click.ClickActionListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendartab.eventeffect.EventEffectPresenter;
import ct4.module.news.common.bean.calendar.CalendarHistoryBean;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;
import com.galvenia.common.utils.ResourceUtils;

import calendar.CalendarConfig;
import dateformat.DateFormatHelper;

public class CalendarTableAdapter extends ListDataAdapter {

    public final EventEffectPresenter presenter;

    public CalendarTableAdapter(EventEffectPresenter presenter) {
        this.presenter=presenter;
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder=(ItemViewHolder)holder;
        // dataList comes from ListDataAdapter and must hold CalendarHistoryBean items; the
        // fragment replaces it before notifying.
        viewHolder.bean=(CalendarHistoryBean) dataList.get(position);
        long releasedDate = viewHolder.bean.getReleasedDate();
        String dateString = DateFormatHelper.format(releasedDate, DateFormatHelper.getPattern());
        viewHolder.dateView.setText(dateString);

        // An actual value that CalendarConfig judges empty shows the default placeholder string
        // instead.
        viewHolder.nowView.setText(CalendarConfig.getInstance().isEmptyValue(viewHolder.bean.getActual())? ResourceUtils.getString(R.string.news_calendar_value_default):viewHolder.bean.getActual());

        // Only a null consensus gets the placeholder; an empty string is shown as an empty cell.
        if (viewHolder.bean.getConsensus()==null) {
            viewHolder.forecastView.setText(R.string.news_calendar_value_default);
        }else {
            viewHolder.forecastView.setText(viewHolder.bean.getConsensus());

        }

        // The tag marks that the previous column shows a revised figure; both branches set
        // visibility because holders are reused.
        if (CalendarConfig.getInstance().isEmptyValue(viewHolder.bean.getRevised())) {
            viewHolder.previousTagView.setVisibility(View.GONE);
        }else {
            viewHolder.previousTagView.setVisibility(View.VISIBLE);
        }
        String previous;
        // Revised wins over previous: revised "1.2" with previous "1.0" shows "1.2" with the tag,
        // while an empty revised shows "1.0" without it.
        if (CalendarConfig.getInstance().isEmptyValue(viewHolder.bean.getRevised())) {
            previous = viewHolder.bean.getPrevious();
        }else {
            previous = viewHolder.bean.getRevised();
        }
        // If the chosen value is empty, the cell falls back to the market placeholder string.
        viewHolder.beforeView.setText(TextUtils.isEmpty(previous)? ResourceUtils.getString(R.string.market_value_default):previous);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_calendar_table, parent, false);
        return new ItemViewHolder(itemView);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView nowView;
        public final TextView beforeView;
        public final TextView forecastView;
        public final TextView previousTagView;
        /**
         * The bean last bound to this row, replaced whenever the holder is recycled for another
         * position.
         */
        public CalendarHistoryBean bean;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_table_date);
            nowView = itemView.findViewById(R.id.tv_table_now);
            beforeView = itemView.findViewById(R.id.tv_table_before);
            previousTagView = itemView.findViewById(R.id.tv_previous_tag);
            forecastView = itemView.findViewById(R.id.tv_table_forecast);
            // Text styles are applied once per holder here, not on every bind.
            dateView.setTextAppearance(dateView.getContext(), R.style.text_24B2C1);
            nowView.setTextAppearance(nowView.getContext(), R.style.text_24B1C1);
            forecastView.setTextAppearance(forecastView.getContext(), R.style.text_24B2C1);
            beforeView.setTextAppearance(beforeView.getContext(), R.style.text_24B2C1);
            itemView.setOnClickListener(new ClickActionListener(this, 24));
        }
    }
}
