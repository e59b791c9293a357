/*
 * Binds calendar search results into list rows. Each row shows a country image, a star rating and
 * the title with the search keywords highlighted, and a tap opens the calendar detail screen. Rows
 * are read from the inherited items list, and the inherited keyword or keywordList decides how the
 * title is highlighted.
 */
package com.evretra.bls.news.calendarsearch.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardate.view.CalendarDateActivity;
import com.evretra.bls.news.entity.CalendarDataBean;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSearchAdapter;
import com.evretra.bls.uilib.utils.ImageLoader;
import com.evretra.bls.uilib.widget.MyRatingBar;
import com.evretra.bls.uilib.widget.textlink.TextHighLight;
import com.galvenia.common.utils.ResourceUtils;

import ct4.module.news.common.bean.calendar.SearchCalendarBean;

public class CalendarSearchAdapter extends BaseSearchAdapter<RecyclerView.ViewHolder, SearchCalendarBean> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        SearchCalendarBean data = items.get(position);

        ImageLoader.loadImage(itemHolder.countryImage.getContext(), data.getCountryImg(),
                itemHolder.countryImage, 1f, R.drawable.uilib_country_default_country);

        // The star count and the important flag go to the rating bar together. The same flag also
        // picks the title color: font_6 for important entries and font_1 otherwise.
        int importance = data.getStar();
        boolean isImportant = data.isImportant();
        itemHolder.ratingBar.setStar(importance, isImportant);
        if (data.isImportant()) {
            itemHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.font_6));
        } else {
            itemHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.font_1));
        }
        // When keywordList is null, only the single keyword is highlighted; otherwise every
        // keyword in the list is highlighted in font_5.
        itemHolder.titleView.setText(keywordList == null ? TextHighLight.highlight(data.getTitle(), keyword)
                : TextHighLight.highlightKeywords(data.getTitle(), keywordList, com.evretra.bls.uilib.R.color.font_5));


        // A fresh CalendarDataBean is built on each bind from this row's data and captured by the
        // click listener, so a recycled row always opens the entry it currently shows.
        CalendarDataBean bean = new CalendarDataBean();
        bean.setCalendarId(data.getCalendarId());
        bean.setUnscrambleId(data.getUnscrambleId());
        bean.setTitle(data.getTitle());
        bean.setWebsite(data.getWebsite());
        bean.setFromType(1);
        itemHolder.itemView.setOnClickListener(v -> CalendarDateActivity.Launcher.start(itemHolder.itemView.getContext(), bean));
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView countryImage;
        public final TextView titleView;
        public final MyRatingBar ratingBar;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            countryImage = itemView.findViewById(R.id.iv_calendar_country);
            titleView = itemView.findViewById(R.id.tv_calendar_content);
            ratingBar = itemView.findViewById(R.id.rb_calendar_important);
        }
    }
}
