/*
 * Shows a row of single-choice status labels and keeps the chosen index in selectedIndex. Clicking
 * a label sets selectedIndex to that position and rebinds every row. Each bind draws the chosen
 * item with the font_c1 stroke and bold text, and every other item with the grey_g7 stroke.
 * Callers read selectedIndex to learn the choice; an index outside labels leaves no item
 * highlighted.
 */
package com.evretra.bls.news.widget.calendarfilter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.databinding.NewsItemSettingItemBinding;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.utils.ResourceUtils;

import app.callback.LanguageUtils;

public class CalendarFilterStatusAdapter extends RecyclerView.Adapter {

    public int selectedIndex;
    public final String[] labels;
    /**
     * Width of one cell so that three fit across: screen width less 64dp, divided by 3. For
     * example, a 1080px screen at 3x density gives (1080 - 192) / 3 = 296px.
     */
    public final int itemWidth = (ScreenUtil.getWidth() - ScreenUtil.dp2px(64f)) / 3;

    public CalendarFilterStatusAdapter(int selectIndex, String[] labels) {
        this.selectedIndex = selectIndex;
        this.labels = labels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_setting_item, parent, false);
        return new StatusHolder(contentView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatusHolder statusHolder = (StatusHolder) holder;
        // The fixed width is set only for Chinese; other languages keep the width from the layout.
        if (LanguageUtils.isChineseLanguage()) {
            ViewGroup.LayoutParams layoutParams = statusHolder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            statusHolder.itemView.setLayoutParams(layoutParams);
        }
        // The holder's adapter position is used for the text, the click and the highlight, and the
        // lambda captures it so a click selects the row it was bound for.
        final int finalPosition = statusHolder.getBindingAdapterPosition();
        NewsItemSettingItemBinding binding = statusHolder.binding;
        binding.getRoot().setText(labels[finalPosition]);
        // notifyDataSetChanged rebinds every row so the previously chosen item loses its
        // highlight.
        binding.getRoot().setOnClickListener(v -> { selectedIndex = finalPosition; notifyDataSetChanged(); });
        if (finalPosition == selectedIndex) {
            binding.getRoot().setStrokeColor(ResourceUtils.getColor(R.color.font_c1));
            binding.getRoot().setTextColor(ResourceUtils.getColor(R.color.font_c1));
            binding.getRoot().setBold(true);
        } else {
            binding.getRoot().setStrokeColor(ResourceUtils.getColor(R.color.grey_g7));
            binding.getRoot().setTextColor(ResourceUtils.getColor(R.color.font_c1));
            binding.getRoot().setBold(false);
        }
    }

    @Override
    public int getItemCount() {
       // A null labels array gives an empty list instead of an exception.
       return labels == null ? 0 : labels.length;
    }

    public static final class StatusHolder extends RecyclerView.ViewHolder {

        public final NewsItemSettingItemBinding binding;

        public StatusHolder(@NonNull View itemView) {
            super(itemView);
            binding = NewsItemSettingItemBinding.bind(itemView);
        }
    }
}
