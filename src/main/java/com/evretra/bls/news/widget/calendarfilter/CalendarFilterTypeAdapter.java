/*
 * Shows the filter type labels as a multi-choice row in which the first three positions each have
 * their own checked flag. A bind sets the label, installs a NewsActionClickListener with the
 * position and this adapter, and styles the item through bindItemState. The checked flags are
 * public and changed from outside, and the new state shows only after the adapter rebinds. In
 * Chinese each cell gets a fixed width so that three fit across.
 */
package com.evretra.bls.news.widget.calendarfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.databinding.NewsItemSettingItemTypeBinding;
import com.evretra.bls.news.homenewslist.view.NewsActionClickListener;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.utils.ResourceUtils;

import app.callback.LanguageUtils;

public class CalendarFilterTypeAdapter extends RecyclerView.Adapter {

    public final String[] labels;

    public boolean firstChecked;
    public boolean secondChecked;
    public boolean thirdChecked;
    public boolean hidden = false;
    /**
     * (screen width - 64dp) / 3; for example, (1080 - 192) / 3 = 296px on a 1080px screen at 3x
     * density.
     */
    public final int itemWidth = (ScreenUtil.getWidth() - ScreenUtil.dp2px(64f)) / 3;

    public CalendarFilterTypeAdapter(String[] labels) {
        this.labels = labels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_setting_item_type, parent, false);
        return new TypeHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeHolder typeHolder = (TypeHolder) holder;
        if (LanguageUtils.isChineseLanguage()) {
            ViewGroup.LayoutParams layoutParams = typeHolder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            typeHolder.itemView.setLayoutParams(layoutParams);
        }
        final int finalPosition = position;
        NewsItemSettingItemTypeBinding binding = typeHolder.binding;
        binding.getRoot().setText(labels[finalPosition]);
        // The listener receives the position, the 6 and this adapter, and any reaction to the
        // click is left to it.
        binding.getRoot().setOnClickListener(new NewsActionClickListener(finalPosition, 6, this));
        // Only positions 0, 1 and 2 have a flag and get styled; a later position keeps whatever
        // stroke and text style its recycled view last had.
        switch (position) {
            case 0:
                //第一个
                bindItemState(firstChecked, typeHolder);
                break;
            case 1:
                bindItemState(secondChecked, typeHolder);
                break;
            case 2:
                bindItemState(thirdChecked, typeHolder);
                break;
        }
    }

    /**
     * Checked items get the font_c1 stroke and bold text, unchecked ones the grey_g7 stroke. The
     * text colour is font_c1 either way, so only the stroke and the weight show the state.
     */
    public static void bindItemState(boolean checked, TypeHolder holder) {
        if (checked) {
            holder.binding.getRoot().setStrokeColor(ResourceUtils.getColor(R.color.font_c1));
            NewsItemSettingItemTypeBinding binding = holder.binding;
            binding.getRoot().setTextColor(ResourceUtils.getColor(R.color.font_c1));
            binding.getRoot().setBold(true);
        } else {
            holder.binding.getRoot().setStrokeColor(ResourceUtils.getColor(R.color.grey_g7));
            NewsItemSettingItemTypeBinding binding = holder.binding;
            binding.getRoot().setTextColor(ResourceUtils.getColor(R.color.font_c1));
            binding.getRoot().setBold(false);
        }
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.length;
    }

    public static final class TypeHolder extends RecyclerView.ViewHolder {

        public final NewsItemSettingItemTypeBinding binding;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            binding = NewsItemSettingItemTypeBinding.bind(itemView);
        }
    }
}
