/*
 * Lists the filter sections as rows, each with a title and an arrow drawable. The time-zone row
 * also shows the current zone in a second text. Clicks go to a SelectItemClickListener built with
 * the holder and the position. ItemClickListener is the callback type that CalendarFilterNewDialog
 * implements to react by row name. items and timeZone are filled in from outside; getItemCount
 * reads items.length, so items must be set before the list is laid out.
 */
package com.evretra.bls.news.widget.calendarfilter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.galvenia.common.utils.ResourceUtils;

import app.callback.LanguageUtils;
import filterui.SelectItemClickListener;
import graphics.DrawableUtils;

public class CalendarFilterSelectAdapter extends RecyclerView.Adapter {

    public String [] items;
    public String timeZone;

    public String extra;
    public CalendarFilterNewDialog dialog;


    public interface ItemClickListener {
        void onItemClick(String name);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_calendar_selec, parent, false);
        return new SelectHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectHolder selectHolder = (SelectHolder) holder;
        selectHolder.titleView.setText(items[position]);
        // The drawable is fetched again on every bind. In Arabic it is mirrored and placed on the
        // left; otherwise it stays on the right.
        Drawable rightDrawable = ResourceUtils.getDrawable(R.drawable.uilib_ic_right_arrow);
        //兼容阿拉伯
        if (LanguageUtils.isArabic()) {
            Drawable currentDrawable = DrawableUtils.mirrorDrawable(rightDrawable, selectHolder.titleView.getResources());
            selectHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(currentDrawable, null, null, null);
        } else {
            selectHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        }

        selectHolder.titleView.setOnClickListener(new SelectItemClickListener(selectHolder, position));
        // The time-zone row is found by comparing its text with the resource string rather than by
        // position, so its place in items does not matter. Every other row hides the extra text,
        // which also clears it on recycled views.
        if (items[position].equals(ResourceUtils.getString(R.string.mine_set_timezone_set))) {
            //时区查询
            selectHolder.extraView.setVisibility(View.VISIBLE);
            selectHolder.extraView.setText(timeZone);
        } else {
            selectHolder.extraView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class SelectHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView extraView;

        public SelectHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_name);
            extraView = itemView.findViewById(R.id.extraText);
        }
    }

}
